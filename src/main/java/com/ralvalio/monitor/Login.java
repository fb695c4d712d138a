/*
 * Login screen that keeps the login button enabled only while both fields hold non-blank text.
 * Pressing it checks the network, then verifies the credentials with HttpUtils.VerifyLogin on a
 * worker thread and passes the result string to the handler as message 4. "103" means success: the
 * credentials have already been saved to config, MainActivity is opened and this screen finishes.
 * The other links open the password-recovery and registration screens, and the background view is
 * sized to the screen.
 */
package com.ralvalio.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalio.ItemView.MyView;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.pub.HttpUtils;
import com.ralvalio.user.UserInfo;

public class Login extends Activity{
	private LinearLayout layBack = null;
	private Button btnLogin = null;
	private EditText edtUsername = null;//用户名
	private EditText edtPassword = null;//密码
	private TextView tvForgetPwd = null;//忘记密码
	private TextView tvRegister = null;//注册新用户
	private LinearLayout layBottom = null;//底部行
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is shown as a toast instead of crashing the activity.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_login);
			layBack = (LinearLayout) findViewById(R.id.layBack); 
			btnLogin = (Button)findViewById(R.id.bt_login);
			edtUsername = (EditText)findViewById(R.id.et_tel);
			edtPassword = (EditText)findViewById(R.id.et_vercode);
			tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
			tvRegister = (TextView) findViewById(R.id.tvRegister);
			layBottom = (LinearLayout) findViewById(R.id.layBottom);
			
			
			// Both watchers recheck the button after every edit, whichever field changed.
			edtUsername.addTextChangedListener(new TextWatcher(){

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					resetLoginBtn();
				}
			});
			
			edtPassword.addTextChangedListener(new TextWatcher(){

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					resetLoginBtn();
				}
			});
			
			btnLogin.setOnClickListener(listener);
			tvForgetPwd.setOnClickListener(listener);
			tvRegister.setOnClickListener(listener);
			
			WindowManager wm = this.getWindowManager(); 
			int width  = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			// A fixed 150 pixels is taken off the screen height as the status bar before sizing
			// MyView.
			int statusBarHeight = 150;
			MyView myView = new MyView(this,width,height-statusBarHeight);
			// Existing children are removed so that the layout holds only the generated view.
			layBack.removeAllViews();
			layBack.addView(myView.getView());
		}catch(Exception ex){
			Toast.makeText(this, "异常：" + ex.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 重置登录按钮
	 */
	private void resetLoginBtn(){
		// Trimming means a field holding only spaces counts as empty, and the button stays
		// disabled.
		String password = edtPassword.getText().toString().trim();
		String username = edtUsername.getText().toString().trim();
		
		if(password == null){
			return;
		}

		//用户名和密码都有值
		if(username.length() > 0 && password.length() > 0){
			btnLogin.setEnabled(true);
			btnLogin.setBackgroundResource(R.drawable.selector_btn_blue_enable);
		}else{
			btnLogin.setEnabled(false);
			btnLogin.setBackgroundResource(R.drawable.selector_btn_blue_unable);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.bt_login:
				if(Common.GetNetStatus(Login.this)){
					new Thread(new Runnable(){
						@Override
						public void run() {
							try{
								// The fields are sent exactly as typed, without the trimming used
								// to enable the button.
								String username = edtUsername.getText().toString();
								String password = edtPassword.getText().toString();
								String strResult = HttpUtils.VerifyLogin(username, password);
								if(strResult.equals("103")){
									// Saving happens before the message is sent, so the config
									// already holds the credentials when MainActivity opens.
									Common.WriteUserInfoToConfig(new UserInfo(username,password),Login.this);
								}
								Message msg = new Message();
								msg.what = 4;
								msg.obj = strResult;
								handler.sendMessage(msg);
							}catch(Exception ex){
								
							}
						}
					}).start();
				}else{
					// Without a network connection, only a toast is shown and no thread is
					// started.
					Toast.makeText(Login.this, R.string.error_mess_net, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.tvForgetPwd://忘记密码
				Intent intent = new Intent();
				intent.setClass(Login.this, AcForgetPassword.class);
				Bundle bundle = new Bundle();
				// The current username text is handed to AcForgetPassword under the key
				// "username".
				bundle.putString("username", edtUsername.getText().toString());
				intent.putExtras(bundle);
				Login.this.startActivity(intent);
				break;
			case R.id.tvRegister://注册新用户
				Intent intent1 = new Intent();
				intent1.setClass(Login.this, Register.class);
				Login.this.startActivity(intent1);
				break;
			}
		}
	};
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 codes 2, 3, 5 and 6 each show their own message, 1 shows nothing, and any other
			// value shows the service error.
			case 3:
				int err = msg.arg1;
				if(err == 2){
					Toast.makeText(Login.this, R.string.error_mess_tel, Toast.LENGTH_SHORT).show();
				}else if(err == 3){
					Toast.makeText(Login.this, R.string.error_mess_codetype, Toast.LENGTH_SHORT).show();
				}else if(err == 5){
					Toast.makeText(Login.this, R.string.error_mess_codenum, Toast.LENGTH_SHORT).show();
				}else if(err == 6){
					Toast.makeText(Login.this, R.string.error_mess_codetime, Toast.LENGTH_SHORT).show();
				}else if(err != 1){
					Toast.makeText(Login.this, R.string.error_mess_service, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 4:
				// strResult is the server reply: "103" means success, "-1" shows the login error,
				// and anything else shows the wrong username or password message.
				String strResult = msg.obj.toString();
				//登录成功
				if(strResult.equals("103")){
					Intent intent = new Intent();
					intent.setClass(Login.this, MainActivity.class);
					Login.this.startActivity(intent);
					// Finishing this activity keeps it out of the back stack after a successful
					// login.
					Login.this.finish();
				}
				else if(strResult.equals("-1")){
					Toast.makeText(Login.this, R.string.txtLoginError, Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(Login.this, R.string.txtUserOrPwdError, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			} 
		};
	};
}
