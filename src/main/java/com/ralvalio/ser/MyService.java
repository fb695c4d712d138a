/*
 * A bound Service whose onBind always hands out the same binder; a client in the same process
 * casts it to MyBinder and calls getService.
 */
package com.ralvalio.ser;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 后台服务，绑定后通过MyBinder取得服务对象
 */
public class MyService extends Service
{
	private final MyBinder binder=new MyBinder();

	public class MyBinder extends Binder
	{
		public MyService getService()
		{
			return MyService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}
