/*
 * Registers an account with a phone number, SMS code and password. The code button's tag acts as a
 * flag shared with a countdown thread: "1" while counting, "0" when idle. Requesting a code starts
 * two threads. One posts message 0 once per second and message 1 at the end; the other asks
 * HttpUtils.SendSMSVerCode and posts the result as 301. Submit checks the network and matching
 * passwords, then a thread calls HttpUtils.Register and posts message 4. A text watcher enables
 * each button only while the inputs it needs have the required lengths.
 */
package com.ralvalio.monitor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.pub.HttpUtils;

/*
 * 账号注册
 * */
public class Register extends Activity
{
	private ImageView add_back = null;		//返回按钮
	private EditText edtTel = null;			//手机号
	private EditText edtVerCode = null;		//验证码
	private EditText edtUserPass = null;		//注册密码
	private EditText edtAgainPass = null;	//确认密码
	private Button btnSubmitRegister = null;	//注册
	private Button btnVerCode = null;		//获取验证码按钮
	
	/**
	 * resetVercodeBtn calls equals on the button's tag, so a tag must exist before the phone field
	 * first changes.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		add_back = (ImageView)this.findViewById(R.id.add_back);
		
		edtTel = (EditText)this.findViewById(R.id.etTel);
		edtVerCode = (EditText)this.findViewById(R.id.edtVerCode);
		edtUserPass = (EditText)this.findViewById(R.id.edtRegisterPwd);
		edtAgainPass = (EditText)this.findViewById(R.id.edtConfirmPwd);
		
		btnVerCode = (Button)this.findViewById(R.id.bt_vercode);
		btnSubmitRegister = (Button)this.findViewById(R.id.btSubmitRegister);
		
		add_back.setOnClickListener(listener); 
		btnVerCode.setOnClickListener(listener); 
		btnSubmitRegister.setOnClickListener(listener); 

		edtTel.addTextChangedListener(textWatcher);
		edtVerCode.addTextChangedListener(textWatcher);		
		edtUserPass.addTextChangedListener(textWatcher);
		edtAgainPass.addTextChangedListener(textWatcher);
		
		edtTel.requestFocus();
	}
	
	View.OnClickListener listener = new View.OnClickListener(){
	    @Override
	    public void onClick(View v) {
	    	switch(v.getId())
	    	{
	    	case R.id.add_back:
	    		Register.this.finish();
	    		break;
	    	case R.id.bt_vercode:
	    		if(!Common.GetNetStatus(Register.this))
				{
					Toast.makeText(Register.this, R.string.error_mess_net, Toast.LENGTH_SHORT).show();
					break;
				}
	    		// Setting "1" before resetVercodeBtn makes it disable the button and keeps the
	    		// countdown loop running.
	    		btnVerCode.setTag("1");
				resetVercodeBtn();
				// 倒计时，标记被置为"0"时提前结束
				new Thread(new Runnable() {
					// Counts 60 down to 0 inclusive: 61 ticks showing 60s through 0s, then after
					// one more sleep message 1 arrives, about 61 s after the click. If the tag
					// turns "0", the loop stops after its current sleep and still sends message 1.
					int time = 60;
					@Override
					public void run() {
						while(time >= 0 && btnVerCode.getTag().equals("1")){
							Message msg = new Message();
							msg.what = 0;
							msg.arg1 = time;
							handler.sendMessage(msg);
							time--;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}).start();
				new Thread(new Runnable() {
					@Override
					public void run() {
						final String tel = edtTel.getText().toString();
						int err = HttpUtils.SendSMSVerCode(tel);
						Message msg = new Message();
						msg.what = 301;
						msg.arg1 = err;
						handler.sendMessage(msg);
					}
				}).start();
	    		break;
	    	case R.id.btSubmitRegister:
	    		if(!Common.GetNetStatus(Register.this))
				{
					Toast.makeText(Register.this,R.string.error_mess_net, Toast.LENGTH_SHORT).show();
					break;
				}
	    		// Only the password match is checked here; phone and code lengths are enforced by
	    		// the button's enabled state.
	    		final String userpass = edtUserPass.getText().toString();
				String againpass = edtAgainPass.getText().toString();
				if(!userpass.equals(againpass))
				{
					Toast.makeText(Register.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
					break;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						final String tel = edtTel.getText().toString();
						final String code = edtVerCode.getText().toString();
						int err = HttpUtils.Register(tel, code, userpass);
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = err;
						handler.sendMessage(msg);
					}
				}).start();
	    		break;
	    	}
	    }
	};
	
	/**
	 * 监听文本输出框的值的变化
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Phone edits refresh both buttons because both depend on an 11-character number.
			if (editable == edtTel.getEditableText()) {
				resetVercodeBtn();
				resetAddUserBtn();
			} else if (editable == edtVerCode.getEditableText()
					|| editable == edtUserPass.getEditableText()
					|| editable == edtAgainPass.getEditableText()) {
				resetAddUserBtn();
			}
		}
	};

	/**
	 * 获取验证码按钮状态
	 */
	private void resetVercodeBtn() {
		String tel = edtTel.getText().toString();
		// Enabled only while idle and with exactly 11 characters. The label is restored to the
		// request text only in this branch, so the countdown text stays while the button is
		// disabled.
		if (btnVerCode.getTag().equals("0") && tel.length() == 11) {
			btnVerCode.setText("获取验证码");
			//获取验证码按钮有效
			btnVerCode.setEnabled(true);
			btnVerCode.setBackgroundResource(R.drawable.selector_btn_blue_enable);
		} else {
			//获取验证码按钮无效
			btnVerCode.setEnabled(false);
			btnVerCode.setBackgroundResource(R.drawable.selector_btn_blue_unable);
		}
	}

	/**
	 * 添加用户按钮状态
	 */
	private void resetAddUserBtn() {
		String code = edtVerCode.getText().toString();
		String tel = edtTel.getText().toString();
		String userpass = edtUserPass.getText().toString();
		String againpass = edtAgainPass.getText().toString();
		// Example: an 11-character phone, a 6-character code and two non-empty passwords enable
		// the button; a 5-character code disables it.
		if(tel.length() == 11
				&& code.length() == 6
				&& userpass.length() > 0
				&& againpass.length() > 0){
			//注册按钮有效
			btnSubmitRegister.setEnabled(true);
			btnSubmitRegister.setBackgroundResource(R.drawable.selector_btn_blue_enable);
		}else{
			//注册按钮无效
			btnSubmitRegister.setEnabled(false);
			btnSubmitRegister.setBackgroundResource(R.drawable.selector_btn_blue_unable);
		}
	}
	
	Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Countdown tick: shows the remaining seconds carried in arg1.
			case 0:
				btnVerCode.setText("已发送("+msg.arg1 + "s)");
				break;
			// Countdown finished or stopped: mark idle and let resetVercodeBtn decide whether to
			// re-enable.
			case 1:
				btnVerCode.setTag("0");
				resetVercodeBtn();
				break;
			// Registration result: 1 shows success and closes; 2 to 5 and 0 each get a toast;
			// other codes show nothing.
			case 4:
				int err = msg.arg1;
				if(err == 1){
					Toast.makeText(Register.this,R.string.success_register, Toast.LENGTH_SHORT).show();
					Register.this.finish();
				}else if(err == 2){
					Toast.makeText(Register.this,R.string.error_mess_tel, Toast.LENGTH_SHORT).show();
				}else if(err == 3){
					Toast.makeText(Register.this,R.string.error_mess_codetype, Toast.LENGTH_SHORT).show();
				}else if(err == 4){
					Toast.makeText(Register.this,"验证码已过期，请重新获取", Toast.LENGTH_SHORT).show();
				}else if(err == 5){
					Toast.makeText(Register.this,"验证码不正确", Toast.LENGTH_SHORT).show();
				}else if(err == 0){
					Toast.makeText(Register.this,"注册失败请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			// SMS request result. Any code other than 1 sets the tag to "0", which ends the
			// countdown thread at its next check; that thread then posts message 1 to re-enable
			// the button. Example: code 4 (too soon) shows its toast and frees the button within
			// about a second.
			case 301:
				err = msg.arg1;
				if(err == 2){
					// 手机号码有误
					Toast.makeText(Register.this,R.string.error_mess_tel, Toast.LENGTH_SHORT).show();
				}else if(err == 3){
					// 验证码类型不正确
					Toast.makeText(Register.this,R.string.error_mess_codetype, Toast.LENGTH_SHORT).show();
				}else if(err == 4){
					// 时间太短
					Toast.makeText(Register.this,R.string.error_mess_oncetimeforonemin, Toast.LENGTH_SHORT).show();
				}else if(err == 0){
					// 服务异常
					Toast.makeText(Register.this,R.string.error_mess_service, Toast.LENGTH_SHORT).show();
				}
				if(err == 1){
					Toast.makeText(Register.this,"发送成功，请稍等...", Toast.LENGTH_SHORT).show();
				}else{
					btnVerCode.setTag("0");
				}
				break;
			}
		}
	};
}
