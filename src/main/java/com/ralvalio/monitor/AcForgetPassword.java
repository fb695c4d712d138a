/*
 * Resets a forgotten password through an SMS code: the user enters a phone number, requests a
 * code, then submits the code and a new password twice. Requesting a code starts two threads: one
 * counts down from 60 seconds on the code button, and one calls
 * HttpUtils.SendSMSVerCodeRetrievePwd. Submitting starts a thread that calls
 * HttpUtils.RetrievePwdByPhone. Every thread reports through the shared handler, which alone
 * touches the views. The code button's tag is shared state: "1" while a countdown runs and "0"
 * otherwise, and both resetVercodeBtn and the countdown loop read it.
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

/*****
 * 该类主要实现忘记密码功能，即手机短信验证方法重置密码
 * 
 */
public class AcForgetPassword extends Activity
{
	/**
	 * Tapping this image closes the screen without any request.
	 */
	private ImageView add_back = null;
	private EditText edtTel = null;
	private EditText edtVerCode = null;
	private EditText edtUserPass = null;
	private EditText edtAgainPass = null;
	private Button btnSubmitRegister = null;
	/**
	 * Its tag ("1" counting down, "0" idle) decides whether resetVercodeBtn may enable it and
	 * whether the countdown thread keeps looping.
	 */
	private Button btnVerCode = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		
		add_back = (ImageView)findViewById(R.id.add_back);
		
		edtTel = (EditText)findViewById(R.id.etTel);
		edtVerCode = (EditText)findViewById(R.id.edtVerCode);
		edtUserPass = (EditText)findViewById(R.id.edtRegisterPwd);
		edtAgainPass = (EditText)findViewById(R.id.edtConfirmPwd);
		btnVerCode = (Button)findViewById(R.id.bt_vercode);
		btnSubmitRegister = (Button)findViewById(R.id.btSubmitRegister);
		
		add_back.setOnClickListener(listener);
		btnVerCode.setOnClickListener(listener);
		btnSubmitRegister.setOnClickListener(listener);
		
		edtTel.addTextChangedListener(textWatcher);
		edtVerCode.addTextChangedListener(textWatcher);
		edtUserPass.addTextChangedListener(textWatcher);
		edtAgainPass.addTextChangedListener(textWatcher);
		
		// The phone field is prefilled from the "username" extra; setText fires textWatcher, so
		// both buttons get their state right away.
		String username = getIntent().getStringExtra("username");
		if(username != null) edtTel.setText(username);
		edtTel.requestFocus();
	}
	
	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// These are final so the submit thread below can capture userpass.
			final String userpass,againpass;
			switch (v.getId())
			{
				case R.id.add_back: // 返回键
					finish();
					break;
					
				case R.id.bt_vercode:
					if(!Common.GetNetStatus(AcForgetPassword.this))
					{
						Toast.makeText(AcForgetPassword.this,R.string.error_mess_net, Toast.LENGTH_SHORT).show();
						return;
					}
					// The tag is set to "1" before resetVercodeBtn so that call disables the
					// button during the countdown.
					btnVerCode.setTag("1");
					resetVercodeBtn();
					// Sends what=0 with 60, 59 … 0, one per second, and 61 ticks at most; it stops
					// early once the handler sets the tag to "0" after a failed request. It then
					// sends what=1 to re-enable the button.
					new Thread(new Runnable()
					{
						int time = 60;
						
						@Override
						public void run()
						{
							while(time>=0 && btnVerCode.getTag().equals("1"))
							{
								// Views are updated only through the handler, because this code
								// runs off the main thread.
								Message msg = new Message();
								msg.what = 0;
								msg.arg1 = time;
								handler.sendMessage(msg);
								time--;
								
								try
								{
									Thread.sleep(1000);
								}
								catch(InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}).start();
					
					// Runs alongside the countdown: sends the SMS request for the typed phone and
					// posts the reply as what=301, with the phone as obj for the success toast.
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							String tel = edtTel.getText().toString();
							UserInfo user = new UserInfo(tel, "");
							String err = HttpUtils.SendSMSVerCodeRetrievePwd(user);
							Message msg = new Message();
							msg.what = 301;
							// The reply string becomes the numeric code that handler case 301
							// matches, for example 100 for sent.
							msg.arg1 = Integer.parseInt(err);
							msg.obj = user.getPhone();
							handler.sendMessage(msg);
						}
					}).start();
					break;
				case R.id.btSubmitRegister: // 提交重置密码
					if(!Common.GetNetStatus(AcForgetPassword.this))
					{
						Toast.makeText(AcForgetPassword.this,R.string.error_mess_net, Toast.LENGTH_SHORT).show();
						return;
					}
					
					userpass = edtUserPass.getText().toString();
					againpass = edtAgainPass.getText().toString();
					// A mismatch is caught here, before any network call.
					if(!userpass.equals(againpass))
					{
						Toast.makeText(AcForgetPassword.this,"两次密码不一致", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Sends phone, code and new password, and posts the numeric reply as what=4.
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							String tel = edtTel.getText().toString();
							String code = edtVerCode.getText().toString();
							String err = HttpUtils.RetrievePwdByPhone(tel,code,userpass);
							Message msg = new Message();
							msg.what = 4;
							msg.arg1 = Integer.parseInt(err);
							handler.sendMessage(msg);
						}
					}).start();
					break;
					
			}
		}
	};
	
	/**
	 * One watcher serves all four fields and tells them apart by comparing the Editable instance.
	 */
	TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count){}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		@Override
		public void afterTextChanged(Editable s)
		{
			// A phone change affects both buttons; the other fields only affect the submit button.
			if(s == edtTel.getEditableText())
			{
				resetVercodeBtn();
				resetAddUserBtn();
			}
			else if(s == edtVerCode.getEditableText() || s == edtUserPass.getEditableText() || s == edtAgainPass.getEditableText())
			{
				resetAddUserBtn();
			}
		}
	};
	
	/***
	 * 该方法主要用于重置获取验证码按钮（btnVerCode）的状态
	 * 
	 */
	private void resetVercodeBtn()
	{
		String tel = edtTel.getText().toString();
		// For example, tag "0" with phone "138" gives an enabled button labelled again. Tag "1"
		// disables it and leaves the countdown text as it is.
		if(btnVerCode.getTag().equals("0") && tel.length() > 0)
		{
			btnVerCode.setText("获取验证码");
			btnVerCode.setEnabled(true);
			btnVerCode.setBackgroundResource(R.drawable.selector_btn_blue_enable);
		}
		else
		{
			btnVerCode.setEnabled(false);
			btnVerCode.setBackgroundResource(R.drawable.selector_btn_blue_unable);
		}
	}
	private void resetAddUserBtn()
	{
		String code = edtVerCode.getText().toString();
		String tel = edtTel.getText().toString();
		String userpass = edtUserPass.getText().toString();
		String againpass = edtAgainPass.getText().toString();
		// Only lengths are checked: an 11-character phone and a 6-character code with both
		// passwords non-empty enable submit. Equality of the passwords is checked on click.
		if( tel.length()==11 &&
			code.length()==6 &&
		    userpass.length() > 0 &&
			againpass.length() > 0
		)
		{
			btnSubmitRegister.setEnabled(true);
			btnSubmitRegister.setBackgroundResource(R.drawable.selector_btn_blue_enable);
		}
		else
		{
			btnSubmitRegister.setEnabled(false);
			btnSubmitRegister.setBackgroundResource(R.drawable.selector_btn_blue_unable);
		}
	}
	//处理各种消息
	Handler handler = new Handler()
	{
		// Created during activity construction, so it handles messages on the main thread.
		public void handleMessage(Message msg)
		{
			int err = 0;
			switch (msg.what)
			{
				case 0:
					// Shows the remaining seconds from the countdown's arg1.
					btnVerCode.setText("已发送(" + msg.arg1 + "s)");
					break;
				case 1:
					// The countdown is over, so the tag returns to "0" and resetVercodeBtn can
					// enable the button again if a phone is entered.
					btnVerCode.setTag("0");
					resetVercodeBtn();
					break;
				case 301: // 获取验证码信息
					err = msg.arg1;
					if(err == 101) Toast.makeText(AcForgetPassword.this,"用户名或手机号码未注册", Toast.LENGTH_SHORT).show();
					else if(err == 102) Toast.makeText(AcForgetPassword.this,"用户未完善手机信息，无法通过手机重置密码", Toast.LENGTH_SHORT).show();
					else if(err == 103) Toast.makeText(AcForgetPassword.this,"1分钟内不能重复发送", Toast.LENGTH_SHORT).show();
					else if(err == 110) Toast.makeText(AcForgetPassword.this,"请稍后重试", Toast.LENGTH_SHORT).show();
					
					// Any code other than 100 sets the tag to "0". The countdown loop then ends at
					// its next check and posts what=1, which re-enables the button.
					if(err == 100) Toast.makeText(AcForgetPassword.this,"已向手机号码 " + msg.obj.toString() + " 发送验证码，请稍等", Toast.LENGTH_SHORT).show();
					else btnVerCode.setTag("0");
					break;
				case 4: // 重置密码信息
					err = msg.arg1;
					// Codes 100 and 106 close the screen; every other code keeps it open so the
					// user can retry.
					if(err == 100)
					{
						Toast.makeText(AcForgetPassword.this,"密码重置成功", Toast.LENGTH_SHORT).show();
						AcForgetPassword.this.finish();
					}
					else if(err == 101) Toast.makeText(AcForgetPassword.this,"用户名未注册", Toast.LENGTH_SHORT).show();
					else if(err == 102) Toast.makeText(AcForgetPassword.this,"用户未完善手机信息", Toast.LENGTH_SHORT).show();
					else if(err == 103) Toast.makeText(AcForgetPassword.this,"验证码已过期，请重新获取", Toast.LENGTH_SHORT).show();
					else if(err == 104) Toast.makeText(AcForgetPassword.this,"验证码不正确", Toast.LENGTH_SHORT).show();
					else if(err == 105) Toast.makeText(AcForgetPassword.this,"手机号码未发送验证码", Toast.LENGTH_SHORT).show();
					else if(err == 106)
					{
						Toast.makeText(AcForgetPassword.this,"要修改的密码和当前密码相同", Toast.LENGTH_SHORT).show();
						AcForgetPassword.this.finish();
					}
					else if(err == 110) Toast.makeText(AcForgetPassword.this,"重置密码失败请稍后再试", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
