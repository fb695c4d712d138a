/*
 * Lets the signed-in user change their password. A watcher on the three fields enables submit only
 * when all three are non-empty. Submit checks the network, the cached user from Common.getUserMe,
 * that the old password matches the cached one and differs from the new one, and that the new one
 * was typed twice alike. Passing all checks starts a thread that calls HttpUtils.ModifyPwd and
 * posts the result code as message 4. The main-thread handler turns that code into a toast and
 * closes the page on success.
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
import com.ralvalio.user.UserInfo;

/**
 * 修改密码页面
 *
 */
public class ModifyPassword extends Activity
{
	private ImageView add_back = null;			//返回按钮
	private EditText edtOriginalPwd = null;		//原密码输入框
	private EditText edtNewPwd = null;			//新密码输入框
	private EditText edtAgainPass = null;		//再次输入新密码输入框
	private Button btnSubmitModify = null;		//提交修改密码按钮
	
	/**
	 * resetAddUserBtn runs only from the watcher, so until the first edit the submit button keeps
	 * whatever state the layout gives it.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		
		add_back = (ImageView)this.findViewById(R.id.add_back);
		
		edtOriginalPwd = (EditText)this.findViewById(R.id.edtOriginalpwd);
		edtNewPwd = (EditText)this.findViewById(R.id.edtNewPwd);
		edtAgainPass = (EditText)this.findViewById(R.id.edtConfirmPwd);
		
		btnSubmitModify = (Button)this.findViewById(R.id.btSubmitModify);
		
		
		add_back.setOnClickListener(listener); 
		btnSubmitModify.setOnClickListener(listener); 

		
		edtOriginalPwd.addTextChangedListener(textWatcher);		
		edtNewPwd.addTextChangedListener(textWatcher);
		edtAgainPass.addTextChangedListener(textWatcher);
		
		edtOriginalPwd.requestFocus();
	}
	
	View.OnClickListener listener = new View.OnClickListener(){
	    @Override
	    public void onClick(View v) {    		
	    	switch(v.getId())
	    	{
	    	case R.id.add_back:
	    		ModifyPassword.this.finish();
	    		break;
	    	// Checks run in order and each failure breaks out of the switch after its toast, so
	    	// the request thread starts only when every check passes. Example: old "a" and new "a"
	    	// stops at the same-password toast.
	    	case R.id.btSubmitModify:
	    		if(!Common.GetNetStatus(ModifyPassword.this))
				{
					Toast.makeText(ModifyPassword.this,R.string.error_mess_net, Toast.LENGTH_SHORT).show();
					break;
				}
	    		final UserInfo user = Common.getUserMe();
				if(user==null)
				{
					Toast.makeText(ModifyPassword.this,"登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
					break;
				}
				final String originalpass = edtOriginalPwd.getText().toString();
				// Compared against the password cached in memory, not the server, so a mismatch
				// never reaches the network.
				if(!originalpass.equals(user.getUserpass()))
				{
					Toast.makeText(ModifyPassword.this,"原密码不正确",Toast.LENGTH_SHORT).show();
					break;
				}
				final String newpass = edtNewPwd.getText().toString();
				if(newpass.equals(originalpass))
				{
					Toast.makeText(ModifyPassword.this,"新密码与原密码相同", Toast.LENGTH_SHORT).show();
					break; 
				}
				String againpass = edtAgainPass.getText().toString();
				if(!newpass.equals(againpass))
				{
					Toast.makeText(ModifyPassword.this,"修改密码两次输入不一致",Toast.LENGTH_SHORT).show();
					break;
				}
	    		// The request runs off the main thread; the values it needs are captured as
	    		// finals.
	    		new Thread(new Runnable() {
					@Override
					public void run() {
						// Result codes read by the handler: 1 success, 2 wrong original, 3 empty
						// new password, 0 failure; any other value shows no toast.
						int err = HttpUtils.ModifyPwd(user.getUsername(), originalpass, newpass);
						// On success the new password is saved and reloaded into getUserMe before the
						// message is sent, so it already holds it when the page closes.
						if(err == 1){
							//用户资料持久化
							Common.WriteUserInfoToConfig(new UserInfo(user.getUsername(),newpass),Common.main);
							//重新读取内存中的用户资料
							Common.SetUserMe(Common.ReadUserInfoFromConfig(Common.main));
						}
						// what 4 tags a password-change result and arg1 carries the server code.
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
			// Compares Editable instances by identity to find which of the three fields changed;
			// each of them re-evaluates the submit button.
			if (editable == edtOriginalPwd.getEditableText()
					|| editable == edtNewPwd.getEditableText()
					|| editable == edtAgainPass.getEditableText()) {
				resetAddUserBtn();
			}
		}
	};


	

	/**
	 * 修改密码按钮状态
	 */
	private void resetAddUserBtn() {
		// Only checks that the fields are non-empty; matching and difference checks wait for the
		// click.
		String newpwd = edtNewPwd.getText().toString();
		String originalpwd = edtOriginalPwd.getText().toString();
		String againpass = edtAgainPass.getText().toString();
		if(originalpwd.length() > 0
				&& newpwd.length() > 0
				&& againpass.length() > 0){
			//提交按钮有效
			btnSubmitModify.setEnabled(true);
			btnSubmitModify.setBackgroundResource(R.drawable.selector_btn_blue_enable);
		}else{
			//提交按钮无效
			btnSubmitModify.setEnabled(false);
			btnSubmitModify.setBackgroundResource(R.drawable.selector_btn_blue_unable);
		}
	}
	
	/**
	 * Runs on the main thread, so it can show toasts and finish; the page closes only for code 1.
	 */
	Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				int err = msg.arg1;
				if(err == 1){
					Toast.makeText(ModifyPassword.this,R.string.txtSuccessModifyPwd, Toast.LENGTH_SHORT).show();
					ModifyPassword.this.finish();
				}else if(err == 2){
					Toast.makeText(ModifyPassword.this,"原密码输入不正确", Toast.LENGTH_SHORT).show();
				}else if(err == 3){
					Toast.makeText(ModifyPassword.this,"新密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(err == 0){
					Toast.makeText(ModifyPassword.this,"修改密码失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
}
