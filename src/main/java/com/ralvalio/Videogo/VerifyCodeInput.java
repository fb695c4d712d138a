/*
 * Declares only the listener callback that receives an entered verification code.
 */
package com.ralvalio.Videogo;

/**
 * 视频加密验证码输入，输入完成后交给监听者
 */
public class VerifyCodeInput
{
	public interface VerifyCodeInputListener
	{
		void onInputVerifyCode(String verifyCode);
	}
}
