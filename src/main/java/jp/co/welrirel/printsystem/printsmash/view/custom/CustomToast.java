/*
 * Keeps a toast visible for a chosen time by showing it again every three seconds. show posts this
 * runnable to a Handler at each step, and run either shows the toast or, once cancel has been
 * called, hides it and drops the remaining posts. Extending AsyncTask supplies the cancelled flag
 * that run checks.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

public class CustomToast extends AsyncTask<String, Integer, Integer> implements Runnable {
	private Toast toast = null;
	private long duration = 0;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so instances must be created
	 * on a thread that has one, such as the main thread.
	 */
	private Handler handler = new Handler();
	private final int TOAST_DURATION = 3000;

	/**
	 * スタティックファクトリメソッド
	 * 
	 * @param context
	 * @param textId
	 * @param duration
	 * @return
	 */
	public static CustomToast makeText(Context context, int textId, long duration) {
		CustomToast showToast = new CustomToast();
		showToast.toast = Toast.makeText(context, textId, Toast.LENGTH_SHORT);
		showToast.duration = duration;

		return showToast;
	}
	
	/**
	 * スタティックファクトリメソッド
	 * 
	 * @param context
	 * @param text
	 * @param duration
	 * @return
	 */
	public static CustomToast makeText(Context context, CharSequence text, long duration) {
		CustomToast showToast = new CustomToast();
		showToast.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		showToast.duration = duration;

		return showToast;
	}

	public static CustomToast makeText(Context context, CharSequence text){
		CustomToast showToast = new CustomToast();
		showToast.toast = Toast.makeText(context, text, Toast.LENGTH_LONG); 
		showToast.duration = 0;
		return showToast;
	}
	
	/**
	 * 表示処理
	 */
	public void show(){
		// 指定時間がToast表示時間(Toastが表示される最大秒数)より長い場合のみ複数回表示
		if(duration > TOAST_DURATION){
			for(int i=0; i<duration - TOAST_DURATION; i+=TOAST_DURATION){
				handler.postDelayed(this, i);
			}
			handler.postDelayed(this, duration- TOAST_DURATION);
		}else{
			handler.postDelayed(this, 0);
		}
	}

	@Override
	public void run() {
		if(isCancelled()){
			toast.cancel();
			handler.removeCallbacks(this);
		}else{
			toast.show();
		}
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			Thread.sleep(duration);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	protected void onPreExecute() {
		toast.show();
	}

	@Override
	protected void onPostExecute(Integer result) {
		toast.cancel();
	}
}
