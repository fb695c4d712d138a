/*
 * Plays the live video of one monitoring device's camera and shows that device's sensor readings,
 * with pan, tilt and zoom buttons for the camera. onCreate reads the equipment code from the
 * intent and looks it up in Common's static maps. It lists that equipment and the others at the
 * same site, draws one button per entry, starts the first one playing and starts a thread that
 * polls readings every two seconds. Playback runs in steps: PlayEqpt fetches a token off the main
 * thread, message 9 on handler calls startRealPlay, and the player reports success or failure
 * through mHandler to handleMessage. The tag on ivPlay, "0" or "1", is the play flag that these
 * steps and the lifecycle methods read.
 */
package com.ralvalio.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalio.ItemView.ItemEqpts;
import com.ralvalio.Videogo.VerifyCodeInput;
import com.ralvalio.bd.BDLocApplication;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.pub.HttpUtils;
import com.ralvalio.pub.RemoteCameraControl;
import com.ralvalio.user.AreaInfo;
import com.ralvalio.user.EqptInfo;
import com.ralvalio.user.SiteInfo;
import com.ralvalio.user.UserInfo;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Activity is registered as Handler.Callback through mHandler. Its own onClick and onTouch
 * return nothing useful, so click and touch handling is done by the listener and touchListener
 * fields, which onCreate sets on the views.
 */
@SuppressLint("ResourceAsColor")
public class AcCameraPlay extends Activity implements View.OnClickListener, SurfaceHolder.Callback, Handler.Callback, View.OnTouchListener, VerifyCodeInput.VerifyCodeInputListener {
	
	/**
	 * Lets onResume skip the resume that follows onCreate, because onCreate has already started
	 * playback.
	 */
	private Boolean IsFirstLoad=true;
	/**
	 * Loop condition of the polling thread in ReadDataForEqpt; onDestroy sets it so that thread
	 * exits after its current round.
	 */
	private Boolean IsExit=false;
	private AreaInfo area;
	private SiteInfo site;
	/**
	 * The selected equipment. StartEqptCamera replaces it on a switch, and message 10 replaces it
	 * with the polled object when the codes match.
	 */
	private EqptInfo eqpt;
	private TextView tvCloudControl;
	private TextView tvDataInfo;
	private LinearLayout layoutCloudControlSel;
	private LinearLayout layoutDataInfoSel;
	private LinearLayout layoutCloudControl;
	private ScrollView scrollDataInfo;
	private LinearLayout layPlay;
	private ImageView ivPlay;
	private ImageView ivFullScreen;
    private HorizontalScrollView scrolEqpts;
    private ImageView imgCloudLeftUp;
    private ImageView imgCloudUp;
    private ImageView imgCloudRightUp;
    private ImageView imgCloudLeft;
    private ImageView imgCloudRight;
    private ImageView imgCloudLeftDown;
    private ImageView imgCloudDown;
    private ImageView imgCloudRightDown;
    private ImageView ivZoomIn;
    private ImageView ivZoomOut;
    private LinearLayout layEqpts;
    private RelativeLayout layEZUIPlayer;
	/**
	 * Index-parallel to eqptlist: button i selects eqptlist.get(i) in StartEqptCamera.
	 */
	private List<ItemEqpts> itemEqptlist;
	private ImageView ivExitFull;
	private LinearLayout layTittle;
	private LinearLayout layDataAndCloud;
	private ImageView imgBack;
	private LinearLayout layBack;
	/**
	 * Element 0 is the equipment the screen was opened for; the rest are every other entry in
	 * Common.EqptsList with the same sname.
	 */
	private List<EqptInfo> eqptlist;
	/**
	 * Sent with mSecret to HttpUtils.GetAccessTokenPost each time PlayEqpt starts a stream.
	 */
	private String mAppKey = "YOUR_APP_KEY";
	private String mSecret = "YOUR_APP_SECRET";
	/**
	 * Stays empty until the first token request returns; the token thread writes it and the
	 * message 9 branch reads it.
	 */
	private String mAccessToken = ""; 
	/**
	 * onCreate sets this on the back, play, full-screen, exit-full-screen and two tab views; the
	 * PTZ image buttons get touchListener instead. Its PTZ branches send start and stop one after
	 * the other, so a tap moves the camera only briefly.
	 */
	View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()){
                case R.id.imgBack:{
                    AcCameraPlay.this.finish();
                    break;
                }           
                case R.id.ivExitFull:{
                    SetFullScreen(false);
                    break;
                }
				// Tag "0" means stopped and "1" means playing or loading; only SetCameraPlayState
				// writes it. PlayEqpt(true) shows the offline toast when the camera cannot play.
				case R.id.ivPlay:{
					if(ivPlay.getTag().toString().equals("0"))
						PlayEqpt(true);
					else
						PauseEqpt();
		        	break;
				}
				case R.id.ivFullScreen:{
					SetFullScreen(true);
		        	break;
				}
				// Acts only when this tab is not already selected (tag "0"). ResetSelectOption
				// hides both panels before one is shown, so only one panel is visible at a time.
				case R.id.tvDataInfo:{
		        	if(tvDataInfo.getTag().equals("0")){
		        		ResetSelectOption();
		        		ShowDataInfo();
		        	}
		        	break;
				}
				case R.id.tvCloudControl:{
		        	if(tvCloudControl.getTag().equals("0")){
		        		ResetSelectOption();
		        		ShowCloudControl();
		        	}
		        	break;
				}
			    // Any camera state other than 1 only shows the offline toast. A null eqpt passes
			    // this check, and the thread's own null check then does nothing.
			    case R.id.imgCloudleftup:{
			    	if(eqpt!=null && eqpt.getCamState()!=1){
			    		Toast.makeText(AcCameraPlay.this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
			    	}else{
					    // Start and stop run in order on one thread, so stop is sent only after
					    // start returns or throws. Any exception ends the thread without a
					    // message.
					    new Thread(new Runnable() {  
					        @Override  
					        public void run() {  
					        	try{
				        			if(eqpt!=null){
					                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),4,1);
										RemoteCameraControl.PtzCtrl_Stop(eqpt.getEdesl(),eqpt.getEchno());//停止					                		
				        			}
		            		    } catch (Exception e) {  

		            		    }   
					        }  
					    }).start(); 
					}
		            break;	
		        }
			    case R.id.imgCloudup:{
			    	if(eqpt!=null && eqpt.getCamState()!=1){
			    		Toast.makeText(AcCameraPlay.this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
			    	}else{
					    new Thread(new Runnable() {  
					        @Override  
					        public void run() {  
					        	try{
				        			if(eqpt != null){
					                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),0,1);//向上
										RemoteCameraControl.PtzCtrl_Stop(eqpt.getEdesl(),eqpt.getEchno());//停止				                		
				        			}
		            		    } catch (Exception e) {  

		            		    }   
					        }  
					    }).start();					
					}
		            break;	
		            
		        }
			    case R.id.imgCloudrightup:{
			    	if(eqpt!=null && eqpt.getCamState()!=1){
			    		Toast.makeText(AcCameraPlay.this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
			    	}else{
					    new Thread(new Runnable() {  
					        @Override  
					        public void run() {  
					        	try{
				        			if(eqpt!=null){
					                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),6,1);
										RemoteCameraControl.PtzCtrl_Stop(eqpt.getEdesl(),eqpt.getEchno());//停止					                		
				        			}
		            		    } catch (Exception e) {  

		            		    }   
					        }  
					    }).start();					
					}
		            break;	
		            
		        }
			    case R.id.imgCloudleft:{
			    	if(eqpt!=null && eqpt.getCamState()!=1){
			    		Toast.makeText(AcCameraPlay.this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
			    	}else{
					    new Thread(new Runnable() {  
					        @Override  
					        public void run() {  
					        	try{
				        			if(eqpt!=null){
					                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),2,1);
				                		RemoteCameraControl.PtzCtrl_Stop(eqpt.getEdesl(),eqpt.getEchno());//停止					                		
				        			}
		            		    } catch (Exception e) {  

		            		    }   
					        }  
					    }).start();					
					}
		            break;	
		            
		        }
			    case R.id.imgCloudright:{
			    	if(eqpt!=null && eqpt.getCamState()!=1){
			    		Toast.makeText(AcCameraPlay.this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
			    	}else{
					    new Thread(new Runnable() {  
					        @Override  
					        public void run() {  
					        	try{
				        			if(eqpt!=null){
					                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),3,1);
				                		RemoteCameraControl.PtzCtrl_Stop(eqpt.getEdesl(),eqpt.getEchno());//停止			                		
				        			}
		            		    } catch (Exception e) {  

		            		    }   
					        }  
					    }).start();					
					}
		            break;	
		        }
			    case R.id.imgCloudleftdown:{
			    	if(eqpt!=null && eqpt.getCamState()!=1){
			    		Toast.makeText(AcCameraPlay.this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
			    	}else{
					    new Thread(new Runnable() {  
					        @Override  
					        public void run() {  
					        	try{
				        			if(eqpt!=null){
					                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),5,1);
				                		RemoteCameraControl.PtzCtrl_Stop(eqpt.getEdesl(),eqpt.getEchno());//停止		
				        			}
		            		    } catch (Exception e) {  

		            		    }   
					        }  
					    }).start();					
					}
		            break;	
		        }
			    case R.id.imgClouddown:{
			    	if(eqpt!=null && eqpt.getCamState()!=1){
			    		Toast.makeText(AcCameraPlay.this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
			    	}else{
					    new Thread(new Runnable() {  
					        @Override  
					        public void run() {  
					        	try{
				        			if(eqpt != null){
					                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),1,1);
				                		RemoteCameraControl.PtzCtrl_Stop(eqpt.getEdesl(),eqpt.getEchno());//停止		                	
				        			}
		            		    } catch (Exception e) {  

		            		    }   
					        }  
					    }).start();					
					}
		            break;	
		        }
			    case R.id.imgCloudrightdown:{
			    	if(eqpt!=null && eqpt.getCamState()!=1){
			    		Toast.makeText(AcCameraPlay.this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
			    	}else{
					    new Thread(new Runnable() {  
					        @Override  
					        public void run() {  
					        	try{
				        			if(eqpt != null){
					                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),7,1);
				                		RemoteCameraControl.PtzCtrl_Stop(eqpt.getEdesl(),eqpt.getEchno());//停止					                		
				        			}
		            		    } catch (Exception e) {  

		            		    }   
					        }  
					    }).start();	
					}
		            break;	
		        }
			}
		}
	};
	/**
	 * Press-and-hold control. ACTION_DOWN shows the pressed image and starts movement, and
	 * ACTION_UP restores all ten images and sends one stop. Returning true on ACTION_DOWN is what
	 * makes Android deliver the matching ACTION_UP to this listener.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_DOWN){
				// When offline, the pressed image is not set and nothing starts, but the later
				// ACTION_UP still resets the images and sends a stop.
				if(eqpt!=null && eqpt.getCamState()!=1){
		    		Toast.makeText(AcCameraPlay.this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
		    	}else{
					switch (v.getId()){
						// The four diagonals start through RemoteCameraControl on a new thread.
						// Up, down, left, right and both zooms go through ptzOption and the open
						// SDK with EZPTZActionSTART.
						case R.id.imgCloudleftup:{
					        imgCloudLeftUp.setImageResource(R.drawable.img_cloudleftup_press);
					        new Thread(new Runnable() {  
						        @Override  
						        public void run() {  
						        	try{
					        			if(eqpt!=null){
						                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),4,1);
					        			}
			            		    } catch (Exception e) {  

			            		    }   
						        }  
						    }).start();
					        
				            break;	
				            
				        }
					    case R.id.imgCloudup:{
				            imgCloudUp.setImageResource(R.drawable.img_cloudup_press);
				            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART, eqpt.getEdesl(), eqpt.getEchno());
				            break;	
				            
				        }
					    case R.id.imgCloudrightup:{
				            imgCloudRightUp.setImageResource(R.drawable.img_cloudrightup_press);
				            new Thread(new Runnable() {  
						        @Override  
						        public void run() {  
						        	try{
					        			if(eqpt!=null){
						                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),6,1);
					        			}
			            		    } catch (Exception e) {  

			            		    }   
						        }  
						    }).start();	
				            break;	
				        }
					    case R.id.imgCloudleft:{
				            imgCloudLeft.setImageResource(R.drawable.img_cloudleft_press);
					        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft,
				                    EZConstants.EZPTZAction.EZPTZActionSTART,eqpt.getEdesl(),eqpt.getEchno());
				            break;	
				            
				        }
					    case R.id.imgCloudright:{
				            imgCloudRight.setImageResource(R.drawable.img_cloudright_press);
				            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight,
				                    EZConstants.EZPTZAction.EZPTZActionSTART,eqpt.getEdesl(),eqpt.getEchno());
				            break;	
				            
				        }
					    case R.id.imgCloudleftdown:{
				            imgCloudLeftDown.setImageResource(R.drawable.img_cloudleftdown_press);
				            new Thread(new Runnable() {  
						        @Override  
						        public void run() {  
						        	try{
					        			if(eqpt!=null){
						                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),5,1);
					        			}
			            		    } catch (Exception e) {  

			            		    }   
						        }  
						    }).start();	
				            break;	
				            
				        }
					    case R.id.imgClouddown:{
				            imgCloudDown.setImageResource(R.drawable.img_clouddown_press);
				            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown,
				                    EZConstants.EZPTZAction.EZPTZActionSTART,eqpt.getEdesl(),eqpt.getEchno());
				            break;	
				            
				        }
					    case R.id.imgCloudrightdown:{
				            imgCloudRightDown.setImageResource(R.drawable.img_cloudrightdown_press);
				            new Thread(new Runnable() {  
					            @Override  
					            public void run() {  
					            	try{
					        			if(eqpt != null){
						                	RemoteCameraControl.PtzCtrl_Start(eqpt.getEdesl(),eqpt.getEchno(),7,1);		                		
					        			}
			            		    } catch (Exception e) {  

			            		    }   
					            }  
					        }).start();
				            break;	
				        }
					    case R.id.ivZoomIn:{
				            ivZoomIn.setImageResource(R.drawable.img_zoomin_press);
				            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandZoomIn,
				                    EZConstants.EZPTZAction.EZPTZActionSTART,eqpt.getEdesl(),eqpt.getEchno());
				            break;	
				        }
					    case R.id.ivZoomOut:{
				            ivZoomOut.setImageResource(R.drawable.img_zoomout_press);
				            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandZoomOut,
				                    EZConstants.EZPTZAction.EZPTZActionSTART,eqpt.getEdesl(),eqpt.getEchno());
				            break;	
				        }
					}
				}
				return true;
			}else if (e.getAction() == MotionEvent.ACTION_UP){
				
				// Every PTZ button, whichever path started it, is stopped through
				// RemoteCameraControl.PtzCtrl_Stop, and the images are reset without checking
				// which one was pressed.
				switch (v.getId()){
					case R.id.imgCloudup:
				    case R.id.imgClouddown:
				    case R.id.imgCloudleft:
				    case R.id.imgCloudright:
				    case R.id.imgCloudleftup:
				    case R.id.imgCloudleftdown:
				    case R.id.imgCloudrightup:
				    case R.id.imgCloudrightdown:
				    case R.id.ivZoomOut:
				    case R.id.ivZoomIn:{
						imgCloudLeft.setImageResource(R.drawable.img_cloudleft_unpress);
			            imgCloudLeftUp.setImageResource(R.drawable.img_cloudleftup_unpress);
			            imgCloudUp.setImageResource(R.drawable.img_cloudup_unpress);
			            imgCloudRightUp.setImageResource(R.drawable.img_cloudrightup_unpress);
			            imgCloudRight.setImageResource(R.drawable.img_cloudright_unpress);
			            imgCloudRightDown.setImageResource(R.drawable.img_cloudrightdown_unpress);
			            imgCloudDown.setImageResource(R.drawable.img_clouddown_unpress);
			            imgCloudLeftDown.setImageResource(R.drawable.img_cloudleftdown_unpress);
			            ivZoomOut.setImageResource(R.drawable.img_zoomout_unpress);
			            ivZoomIn.setImageResource(R.drawable.img_zoomin_unpress);
						new Thread(new Runnable() {  
							@Override  
							public void run() {  
								try{
									if(eqpt!=null){
										RemoteCameraControl.PtzCtrl_Stop(eqpt.getEdesl(),eqpt.getEchno());//停止					                		
									}
								} catch (Exception e) {  

								}   
							}  
						}).start();
					    break;	
	            
				    }
				}
				return true;
			}else{
				return false;
			}
		}
	};
	/**
	 * what 9 arrives after PlayEqpt has fetched the access token, and playback starts on the main
	 * thread, unless the play button was paused or the screen is closing by then. what 10 carries the
	 * equipment from the polling thread; only while its code is still the selected equipment's does it
	 * become the selection and are its readings redrawn.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
		    	case 9:{
		    		if(!isFinishing() && ivPlay.getTag().toString().equals("1"))
		    			startRealPlay(mAccessToken,eqpt.getEdesl(),eqpt.getEchno());
		    		break;
		    	}
		    	case 10:{
		    		EqptInfo polled = (EqptInfo) msg.obj;
		    		//当前返回的设备传感器数据即为选中的设备信息
		    		if(polled.getCode().equals(eqpt.getCode())){
		    			eqpt=polled;
						setDataInfo(eqpt);
		    		}
		    		break;
		    	}
			}
		}
	};
	@Override
	public void onInputVerifyCode(String verifyCode) {
		
	}
	/**
	 * Example: opened with E1 at site S, while the map also holds E2 at S and E3 at T, gives
	 * eqptlist [E1, E2], and the selection becomes the E1 entry from the map. A null eqpt throws
	 * on getCode, and onCreate's catch turns that into a toast.
	 */
	private void SetEqpt(EqptInfo eqpt){
		this.eqpt = eqpt;
		InitEqptList(eqpt.getCode(),eqpt.getSname());
		if(eqptlist.size()>0)
			this.eqpt = eqptlist.get(0);
	}

	/**
	 * The order matters here. Views are found before listeners are attached, eqptlist is built
	 * before the button widths use its size, and itemEqptlist is filled before StartEqptCamera(0)
	 * indexes it. Polling starts last so it takes the equipment just selected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earth_camera);
		Common.SetUIStatusBar(this);
		
		IsFirstLoad=true;
		imgBack=(ImageView)findViewById(R.id.imgBack);
		tvCloudControl = (TextView)findViewById(R.id.tvCloudControl);
		tvDataInfo = (TextView)findViewById(R.id.tvDataInfo);
		layPlayFailImage=(LinearLayout) findViewById(R.id.layPlayFailImage);
		mRealPlaySv=(SurfaceView) findViewById(R.id.realplay_sv);
		layLoading=(LinearLayout)findViewById(R.id.layLoading);
		imgViewLoading=(ImageView)findViewById(R.id.imgViewLoading);
		layoutCloudControlSel = (LinearLayout)findViewById(R.id.layoutCloudControlSel);
		layoutDataInfoSel = (LinearLayout)findViewById(R.id.layoutDataInfoSel);
		layoutCloudControl = (LinearLayout)findViewById(R.id.layoutCloudControl);
		scrollDataInfo = (ScrollView)findViewById(R.id.scrollDataInfo);
		imgCloudLeftUp=(ImageView)findViewById(R.id.imgCloudleftup);
        imgCloudUp=(ImageView)findViewById(R.id.imgCloudup);
        imgCloudRightUp=(ImageView)findViewById(R.id.imgCloudrightup);
        imgCloudLeft=(ImageView)findViewById(R.id.imgCloudleft);
        imgCloudRight=(ImageView)findViewById(R.id.imgCloudright);
        imgCloudLeftDown=(ImageView)findViewById(R.id.imgCloudleftdown);
        imgCloudDown=(ImageView)findViewById(R.id.imgClouddown);
        imgCloudRightDown=(ImageView)findViewById(R.id.imgCloudrightdown);
        ivZoomOut=(ImageView)findViewById(R.id.ivZoomOut);
        ivZoomIn=(ImageView)findViewById(R.id.ivZoomIn);
        // Any exception from here on skips the rest of the setup and only shows the exception text
        // in a long toast.
        try{
			tvCamState = (TextView)findViewById(R.id.tvCamState);
			tvLedState = (TextView)findViewById(R.id.tvLedState);
			tvAtmoState = (TextView)findViewById(R.id.tvAtmoState);
			tvWtemp = (TextView)findViewById(R.id.tvTemperature);
			tvWhum = (TextView)findViewById(R.id.tvHumidness);
			tvNs=(TextView)findViewById(R.id.tvSiteSTime);
			tvDm=(TextView)findViewById(R.id.tvSiteSac);
			tvSm=(TextView)findViewById(R.id.tvSiteSat);
			tvAtm = (TextView)findViewById(R.id.tvSiteSa);
			tvPm2_5 = (TextView)findViewById(R.id.tvPM25);
		    tvPm10=(TextView)findViewById(R.id.tvSiteSbc);
		    tvPm100 = (TextView)findViewById(R.id.tvSiteSbt);
			ivPlay=(ImageView)findViewById(R.id.ivPlay);
			ivFullScreen=(ImageView)findViewById(R.id.ivFullScreen);
			layEZUIPlayer=(RelativeLayout)findViewById(R.id.layEZUIPlayer);
			layPlay=(LinearLayout)findViewById(R.id.layPlay);
			layTittle=(LinearLayout)findViewById(R.id.layTittle);
			scrolEqpts=(HorizontalScrollView)findViewById(R.id.scrolEqpts);
			layEqpts=(LinearLayout)findViewById(R.id.layEqpts);
			layDataAndCloud=(LinearLayout)findViewById(R.id.layDataAndCloud);
			layBack=(LinearLayout)findViewById(R.id.layBack);
			ivExitFull=(ImageView)findViewById(R.id.ivExitFull);
			Common.LayEZUIPlayer=layEZUIPlayer;
			Common.LayPlayer=layPlay;
			
	 		// Passing this as the callback routes the player's messages, set in startRealPlay, to
	 		// this class's handleMessage.
	 		mHandler = new Handler(this);
	 		
	 		tvCloudControl.setOnClickListener(listener);
	 		tvDataInfo.setOnClickListener(listener);
			imgBack.setOnClickListener(listener);
	 		ivPlay.setOnClickListener(listener);
	 		ivFullScreen.setOnClickListener(listener);
	 		ivExitFull.setOnClickListener(listener);
	 		imgCloudLeftUp.setOnTouchListener(touchListener);
	 		imgCloudUp.setOnTouchListener(touchListener);
	 		imgCloudRightUp.setOnTouchListener(touchListener);
	 		imgCloudLeft.setOnTouchListener(touchListener);
	 		imgCloudRight.setOnTouchListener(touchListener);
	 		imgCloudLeftDown.setOnTouchListener(touchListener);
	 		imgCloudDown.setOnTouchListener(touchListener);
	 		imgCloudRightDown.setOnTouchListener(touchListener);
	 		ivZoomOut.setOnTouchListener(touchListener);
	 		ivZoomIn.setOnTouchListener(touchListener);
			// The spinner animation is started once and keeps running; only the visibility of
			// layLoading decides whether it is seen.
			Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise);
			operatingAnim.setFillAfter(true);
			imgViewLoading.startAnimation(operatingAnim);
			
			Intent intent = getIntent();	
			String acode=intent.getStringExtra("ACode");
			String scode=intent.getStringExtra("SCode");
			String ecode=intent.getStringExtra("ECode");
			// Each lookup uses the code from the intent as the map key; area and site are only
			// stored, and eqpt is passed on to SetEqpt.
			area=(AreaInfo)Common.ListAreas.get(acode);
			site=(SiteInfo)Common.ListSites.get(scode);
			eqpt=(EqptInfo)Common.EqptsList.get(ecode);	
			
			SetEqpt(eqpt);
			
			InitUIKITSDK();	
			initData();
			
			//动态绘制设备按钮
			DisplayMetrics dm = getResources().getDisplayMetrics(); 
	        int widthScreen = dm.widthPixels;
	        int width = 0;
	        int size = eqptlist.size();
	        if(size==1)
	        	width=widthScreen;
	        else if(size==2)
	        	width=widthScreen/2;
	        else if(size>=3)
	        	width=widthScreen/3;
	        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layEqpts.getLayoutParams();
	        lp.width=width * size;
	        layEqpts.setLayoutParams(lp);
	        itemEqptlist = new ArrayList<ItemEqpts>();
			for(int i=0;i<size;i++){
				// Only item 0 is created selected, which matches the StartEqptCamera(0) call
				// below.
				ItemEqpts it = new ItemEqpts(this,i,eqptlist.get(i).getName(),(i==0),width);
				itemEqptlist.add(it);
				layEqpts.addView(it.getView());
			}
			
			// Passing false keeps the first open quiet when the camera is offline; the result is
			// not used.
			if(StartEqptCamera(0,false)){
				
			}
			// Other code can reach this activity through this static field; onDestroy sets it back
			// to null.
			Common.acCameraPlay = this;
			ReadDataForEqpt();
        }catch(Exception ex){
        	Toast.makeText(this, "初始化异常：" + ex.toString(), Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * The opening code's own entry goes first, even if the map has none for it and the entry is
	 * null. The key comparison keeps it from being added a second time. The others follow in the
	 * map's iteration order.
	 */
	private void InitEqptList(String code,String sname){
		eqptlist=new ArrayList<>();
		eqptlist.add((EqptInfo)Common.EqptsList.get(code));
		for (Iterator iter = Common.EqptsList.entrySet().iterator(); iter.hasNext();) {
		    Map.Entry entry = (Map.Entry) iter.next();
		    String key = entry.getKey().toString();
		    EqptInfo val = (EqptInfo)entry.getValue();
		    if(val.getSname().equals(sname) && !code.equals(key)){
		    	eqptlist.add(val);
		    }
		}
	}
	
	/**
	 * Puts both tabs in the unselected look with tag "0" and hides both panels; the caller then
	 * shows one.
	 */
	private void ResetSelectOption(){
		tvCloudControl.setTextColor(getResources().getColor(R.color.fontgray));
		tvCloudControl.setTag("0");
		layoutCloudControlSel.setBackgroundColor(getResources().getColor(R.color.white));
		layoutCloudControl.setVisibility(View.GONE);
		
		tvDataInfo.setTextColor(getResources().getColor(R.color.fontgray));
		tvDataInfo.setTag("0");
		layoutDataInfoSel.setBackgroundColor(getResources().getColor(R.color.white));
		scrollDataInfo.setVisibility(View.GONE);
	}
	
	private void InitUIKITSDK(){
	}
	
	
	/**
	 * Always stops and releases the previous player first, so switching equipment never leaves two
	 * streams running. It returns true when a play request has started, not when video is showing.
	 * The video itself starts later, through message 9 and startRealPlay.
	 */
	private Boolean PlayEqpt(Boolean isMakeText){
		Boolean started;
		//停止上个摄像头
     	try{
	     	// After release, mEZPlayer still points to the released player until startRealPlay
	     	// assigns a new one.
	     	if(mEZPlayer!=null){
	     		mEZPlayer.stopRealPlay();
	     		mEZPlayer.closeSound();
	     		mEZPlayer.release();
	     	}
     	}catch(Exception ex){
     		
     	}
     	//播放当前摄像头
     	if(eqpt==null || eqpt.getCamState()!=1){
     		if(isMakeText)
     			Toast.makeText(this, "当前摄像头不在线", Toast.LENGTH_SHORT).show();
     		started = false;
     	}else{
     		// The tag is set to "1" before the token is fetched. A pause during the fetch sets it
     		// back to "0", and then message 9 does not start the stream.
     		ShowIsLoading(true);  
     		SetCameraPlayState(true);
			new Thread(new Runnable() {  
				@Override  
				public void run() {  
					// The token is fetched off the main thread and written to the field (and to
					// Common.AccessToken for the PTZ calls) before message 9 is sent, and the
					// handler reads it after that.
					Common.AccessToken = mAccessToken = HttpUtils.GetAccessTokenPost( mAppKey, mSecret);
					Message msg = new Message();  
					msg.what = 9;
					handler.sendMessage(msg);
				}  
			}).start(); 
			started = true;
		}	
     	
		return started;
	}
	/**
	 * Stops the stream and sound but keeps the player. The next play goes through PlayEqpt, which
	 * releases this player and creates a new one with a fresh token.
	 */
	private void PauseEqpt(){
		if(mEZPlayer!=null){
			mEZPlayer.stopRealPlay();
		    mEZPlayer.closeSound();
		}
	    SetCameraPlayState(false);
	}
	/**
	 * The black background covers the surface while loading. Switching it to transparent
	 * afterwards lets the video drawn on the surface show through.
	 */
	private void ShowIsLoading(Boolean isloading){
		if(isloading){
			mRealPlaySv.setBackground(getResources().getDrawable(R.color.black));
			layLoading.setVisibility(View.VISIBLE);
		}else{
			mRealPlaySv.setBackground(getResources().getDrawable(R.color.transparent));
			layLoading.setVisibility(View.GONE);
		}
	}
	/**
	 * false also shows the failure image and hides the loading view, so both a stop and a failed
	 * play leave the same screen.
	 */
	private void SetCameraPlayState(Boolean isPlay){
		if(isPlay){
			ivPlay.setTag("1");
  	        ivPlay.setImageResource(R.drawable.selector_img_pause);
  	      layPlayFailImage.setVisibility(View.GONE);
		}else{
			ivPlay.setTag("0");
            ivPlay.setImageResource(R.drawable.selector_img_play);
            layPlayFailImage.setVisibility(View.VISIBLE);
            ShowIsLoading(false);
		}
	}
	private void ShowCloudControl(){
		tvCloudControl.setTextColor(getResources().getColor(R.color.fontbluelight));
		tvCloudControl.setTag("1");
		layoutCloudControlSel.setBackgroundColor(getResources().getColor(R.color.fontbluelight));
		layoutCloudControl.setVisibility(View.VISIBLE);
	}
	private void ShowDataInfo(){
		tvDataInfo.setTextColor(getResources().getColor(R.color.fontbluelight));
		tvDataInfo.setTag("1");
		layoutDataInfoSel.setBackgroundColor(getResources().getColor(R.color.fontbluelight));
		scrollDataInfo.setVisibility(View.VISIBLE);
	}
	/**
	 * The three state texts are set whenever eqpt is not null. The readings are shown only when
	 * getDatavalid() is 1 and are cleared otherwise. A null eqpt clears every field.
	 */
	private void setDataInfo(EqptInfo eqpt){
		if(eqpt!=null){
			tvCamState.setText(eqpt.getCamStateTxt());
			tvLedState.setText(eqpt.getLedStateTxt());
			tvAtmoState.setText(eqpt.getAtmoStateTxt());
			if(eqpt.getDatavalid()==1){
				tvWtemp.setText(eqpt.getWtempWithUnit());
				tvWhum.setText(eqpt.getWhumWithUnit());
				tvNs.setText(eqpt.getNsWithUnit());
				tvAtm.setText(eqpt.getAtmWithUnit());
				tvDm.setText(eqpt.getDmWithUnit());
				tvSm.setText(eqpt.getSmWithUnit());
				if(tvPm2_5!=null)
					tvPm2_5.setText(eqpt.getPm25());
				tvPm10.setText(eqpt.getPm10());
			    tvPm100.setText(eqpt.getPm100());
			}else{
				tvWtemp.setText("");
				tvWhum.setText("");
				tvNs.setText("");
				tvAtm.setText("");
				tvDm.setText("");
				tvSm.setText("");
				tvPm2_5.setText("");
				tvPm10.setText("");
			    tvPm100.setText("");
			}
		}else{
			tvCamState.setText("");
			tvLedState.setText("");
			tvAtmoState.setText("");
			tvWtemp.setText("");
			tvWhum.setText("");
			tvNs.setText("");
			tvAtm.setText("");
			tvDm.setText("");
			tvSm.setText("");
			tvPm2_5.setText("");
			tvPm10.setText("");
			tvPm100.setText("");
		}
	}
	/**
	 * Bound inside the try block of onCreate and written only by setDataInfo.
	 */
	private TextView tvCamState;
	private TextView tvLedState;
	private TextView tvAtmoState;
	private TextView tvWtemp;
	private TextView tvWhum;
	private TextView tvNs;
	private TextView tvDm;
	private TextView tvSm;
	private TextView tvAtm;
	private TextView tvPm2_5;
	private TextView tvPm10;
	private TextView tvPm100;
	
	
	private LinearLayout layPlayFailImage;
	/**
	 * Common.IsFullScreenPlaying, which onKeyDown reads, is set first. Full screen hides the
	 * title, equipment strip and data/control panel, shows the back layer, forces landscape and
	 * sets FLAG_FULLSCREEN. If the rotation reaches onConfigurationChanged, that calls this again
	 * with the same value, and repeating it changes nothing.
	 */
	private void SetFullScreen(Boolean isFullScreen){
		try{
     		if(isFullScreen){
     			Common.IsFullScreenPlaying=true;
     			layTittle.setVisibility(View.GONE);
     			scrolEqpts.setVisibility(View.GONE);

     			layDataAndCloud.setVisibility(View.GONE);
     			layBack.setVisibility(View.VISIBLE);
     			ivFullScreen.setVisibility(View.GONE);
     			
     			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
     			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
     		}else{
     			Common.IsFullScreenPlaying=false;
     			layTittle.setVisibility(View.VISIBLE);
     			scrolEqpts.setVisibility(View.VISIBLE);
     			
     			layDataAndCloud.setVisibility(View.VISIBLE);
     			layBack.setVisibility(View.GONE);
     			ivFullScreen.setVisibility(View.VISIBLE);
     			
     			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
     			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
     		}
     	}catch (Exception ex){
     		Toast.makeText(this, "异常：" + ex.toString(), Toast.LENGTH_LONG).show();
     	}
	}
	
	/**
	 * The equipment and the user are captured once when the thread starts, so every round queries
	 * the same equipment. Example: started with E1, then switched to E2, message 10 still carries
	 * E1, and since its code differs from E2 the handler does not redraw.
	 */
	private void ReadDataForEqpt(){
		final EqptInfo eqptInfo=eqpt;
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserInfo user=Common.getUserMe();				
				while(!IsExit){
					try{
						// The network is checked each round; a round with no network or no user
						// only sleeps.
						if (Common.GetNetStatus(AcCameraPlay.this)){
							if(user!=null){
								int res=HttpUtils.GetEqptInfo(user.getUsername(), user.getUserpass(),eqptInfo);
								// Only a result of 0 posts message 10, so msg.arg1 is always 0
								// here.
								if(res==0){
									Message msg = new Message();
									msg.what=10;
									msg.arg1=res;
									msg.obj=eqptInfo;
									handler.sendMessage(msg);
								}
							}
						}
					}catch(Exception ex){
						
					}
					// The sleep is outside the request's try, so a failed round also waits. Rounds
					// are at least 2000 ms apart, plus the request time.
					try{
						Thread.sleep(2000);
					}catch(Exception ex){
						
					}
				}
			}
		}).start();
	}
	
	/**
	 * The arguments are final so the thread can capture them. The last controlPTZ argument is 1
	 * for every command. A BaseException is only printed.
	 */
	private void ptzOption( final EZConstants.EZPTZCommand command,
            final EZConstants.EZPTZAction action,
            final String deviceSerial, final int cameraNo){
		new Thread(new Runnable() {
		    	
		    	@Override
		    	public void run() {
			    	try {
						// api call
						BDLocApplication.getOpenSDK().controlPTZ(deviceSerial, cameraNo, 
								command, action, 1);
					} catch (BaseException e) {
						e.printStackTrace();
					}
		    	}
		}).start();
	}

	/**
	 * index must be valid for both itemEqptlist and eqptlist, which onCreate builds with the same
	 * size. Readings are redrawn at once from the stored object, before any new poll, and the
	 * return value is PlayEqpt's.
	 */
	public Boolean StartEqptCamera(int index,Boolean isMessShow){
		for(int i=0;i<itemEqptlist.size();i++){
			itemEqptlist.get(i).setIsSelect(false);
		}
		itemEqptlist.get(index).setIsSelect(true);
		eqpt=eqptlist.get(index);
		setDataInfo(eqpt);
		return PlayEqpt(isMessShow);
	}
	
	/**
	 * Stops and releases the player, stops the polling thread on its next check and drops the static
	 * reference to this activity.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mEZPlayer!=null){
			mEZPlayer.stopRealPlay();
			mEZPlayer.release();
		}
		Common.acCameraPlay = null;
		IsExit=true;
	}
	
	/**
	 * Common.isRefreshEarth is set on every resume. The first resume after onCreate only clears
	 * IsFirstLoad; later ones call PlayEqpt, which builds a new player, when the tag check passes.
	 */
	@Override
	public void onResume(){
		Common.isRefreshEarth=true;
	    super.onResume();
	    if(!IsFirstLoad){
	    	if(ivPlay.getTag()=="1")
	    		PlayEqpt(true);
		}else
			IsFirstLoad=false;
	}

	@Override
	public void onPause(){
		
		super.onPause();
	}

	/**
	 * Only the sound is closed here; the stream is left running until pause, a switch or
	 * onDestroy.
	 */
	@Override
	public void onStop(){
		super.onStop();
		
		if (mEZPlayer != null) {
			mEZPlayer.closeSound();
        }
	}
	
    /**
     * Landscape enters full screen and portrait leaves it; any other orientation value changes
     * nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		SetFullScreen(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
    		SetFullScreen(false);
        }
    }
	
	/**
	 * In full screen, Back leaves full screen instead of finishing. The Back branch returns false
	 * either way, and other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(!Common.IsFullScreenPlaying)
        		finish();
        	else
        		SetFullScreen(false);
        } else {
        	ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
	
    /**
     * These are compared with msg.what in handleMessage; the player sends them to mHandler, which
     * startRealPlay sets on it.
     */
    private static final int MSG_REALPLAY_PLAY_SUCCESS                  = 102;
    private static final int MSG_REALPLAY_PLAY_FAIL                     = 103;
    private static final int MSG_REALPLAY_INITSDK_EXT_FAIL              = 114;

    private EZPlayer mEZPlayer = null;
    private Handler mHandler = null;
    private String mRtspUrl = null;

    private EZConstants.EZVideoLevel mCurrentQualityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;

    private EZCameraInfo mCameraInfo = null;
    private LocalInfo mLocalInfo = null;
    private RotateViewUtil mRecordRotateViewUtil = null;
    private RealPlaySquareInfo mRealPlaySquareInfo = null;
    private EZDeviceInfo mDeviceInfo = null;
    
    private SurfaceView mRealPlaySv;
	private SurfaceHolder mRealPlaySh = null;
    
	private LinearLayout layLoading;
	private ImageView imgViewLoading;

    /**
     * getRealPlaySquareInfo fills it from the query of mRtspUrl. mChannelNo starts at 1 and
     * mSoundType at 0 when those fields cannot be parsed.
     */
    public class RealPlaySquareInfo{
        public int mSquareId;
        public String mCoverUrl = null;
        public String mDeviceSerial = null;
        public int mChannelNo = 1;
        public String mCameraName = null;
        public int mSoundType = 0;
    }
    
    private class RealPlayBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows a short toast only for ACTION_SCREEN_OFF; other broadcasts are ignored.
			if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
				Toast.makeText(AcCameraPlay.this, "屏幕状态改变了", Toast.LENGTH_SHORT).show();
			}
		}
    }
    private RealPlayBroadcastReceiver mBroadcastReceiver = null;

    /**
     * Expects mRealPlaySquareInfo and mLocalInfo to be set before it runs, and does nothing when
     * mRtspUrl is empty or null.
     */
    private void getRealPlaySquareInfo(){
        if(!TextUtils.isEmpty(mRtspUrl)){
            Uri uri = Uri.parse(mRtspUrl.replaceFirst("&", "?"));
            // Each number is parsed in its own try, so a missing or bad value keeps that field's
            // old value while the others are still read. Integer.parseInt(null) also throws
            // NumberFormatException.
            try {
                mRealPlaySquareInfo.mSquareId =
                        Integer.parseInt(uri.getQueryParameter("squareid"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                // The channel is cut from the raw URL between "channelno=" and "&" rather than
                // read from the parsed Uri.
                mRealPlaySquareInfo.mChannelNo =
                        Integer.parseInt(Utils.getUrlValue(mRtspUrl, "channelno=", "&"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mRealPlaySquareInfo.mCameraName = uri.getQueryParameter("cameraname");
            try {
                mRealPlaySquareInfo.mSoundType = Integer.parseInt(uri.getQueryParameter("soundtype"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mRealPlaySquareInfo.mCoverUrl = uri.getQueryParameter("md5Serial");
            // A non-empty md5Serial becomes a full cover URL: server address, then the value, then
            // "_mobile.jpeg".
            if (!TextUtils.isEmpty(mRealPlaySquareInfo.mCoverUrl)) {
                mRealPlaySquareInfo.mCoverUrl = mLocalInfo.getServAddr() + mRealPlaySquareInfo.mCoverUrl + "_mobile.jpeg";
            }
        }
    }

    private void initData(){
    	
    }
    /**
     * With no network it only shows a toast, and the play button keeps its loading state. The
     * token must reach the SDK before createPlayer. The handler and surface are attached before
     * startRealPlay so its success or failure message reaches handleMessage.
     */
    private void startRealPlay(String accessToken,String deviceSerial,int CameraNo){
        if(!ConnectionDetector.isNetworkAvailable(this)) {
        	Toast.makeText(AcCameraPlay.this, "网络未连接", Toast.LENGTH_SHORT).show();
            return;
        }
        
            BDLocApplication.getOpenSDK().setAccessToken(accessToken);
            mEZPlayer = BDLocApplication.getOpenSDK().createPlayer(deviceSerial, CameraNo);
            mRealPlaySh = mRealPlaySv.getHolder();
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
        	mEZPlayer.startRealPlay();
    }
    
	/**
	 * Once the activity is finishing, player messages are dropped. Returning false lets the
	 * Handler's own handleMessage run as well, and a plain Handler's does nothing.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
	    	case MSG_REALPLAY_PLAY_SUCCESS:{
	    		// Success hides the loading view and opens sound. The play state is set again only
	    		// when the tag is still "1".
	    		ShowIsLoading(false);
	    		if(ivPlay.getTag().toString().equals("1"))
	    			SetCameraPlayState(true);
	    		mEZPlayer.openSound();
	    		break;
	    	}
	    	case MSG_REALPLAY_PLAY_FAIL:{
	    		// Failure closes sound and sets the stopped look with the failure image, so the
	    		// user can press play to try again.
	    		mEZPlayer.closeSound();
	    		ShowIsLoading(false);
	    		SetCameraPlayState(false);
	    		break;
	    	}
	    	
	    	case MSG_REALPLAY_INITSDK_EXT_FAIL:{
                final ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                break;
            }
        }
		return false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
    
}
