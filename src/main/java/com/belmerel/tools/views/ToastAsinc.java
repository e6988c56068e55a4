/*
 * Shows a toast, falling back to posting it on the main thread when showing it directly throws.
 * The fallback RunnableToast limits repeats: a static map keeps one Throttle per message resource
 * id, shared by all instances, and run shows the toast only if that Throttle's tryAcquire returns
 * true or this instance created the map entry.
 */
package com.belmerel.tools.views;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.belmerel.tools.main.ActivityTool;
import com.belmerel.tools.throttle.Throttle;

import java.util.HashMap;

public class ToastAsinc {

	public static void show(Context context,
			int menssage, int lenght
			) {

		try {
			Toast.makeText(context, menssage, lenght).show();
		} catch (Exception e) {
			// The context must be an Activity here, or the cast throws out of the catch block.
			ActivityTool.postToMainThread(new RunnableToast(
					(Activity) context, menssage, lenght, "ToasSinchronoushAndAsinchronous"));
		}
	}
	
	
	public static class RunnableToast implements Runnable{

		Activity interfazGraficaAHeredar;
		int length;
		int menssage;
		private boolean temporizatorCreatedRecent=false;
		String tag = "RunnableToast";
		/**
		 * Created lazily on first construction; entries are never removed, and each is made with
		 * defaultTimeTemporizator (10000).
		 */
		private static HashMap<Integer,Throttle> mapTemporizadorToast;
		private static long defaultTimeTemporizator=10000;

		
		
		public RunnableToast(Activity interfazGraficaAHeredar, int menssage, int length,String tag) {
			inicializeMapTemporizadorToast(menssage);
			this.interfazGraficaAHeredar = interfazGraficaAHeredar;
			this.menssage = menssage;
			this.length = length;
		}
		
		
		
		/**
		 * Crea un temporizador para cada toast
		 * @param menssage
		 */
		private  void inicializeMapTemporizadorToast(int menssage){
			if(mapTemporizadorToast==null){
				mapTemporizadorToast= new HashMap<Integer,Throttle>();
			}
			if(!mapTemporizadorToast.containsKey(menssage)){
				mapTemporizadorToast.put(menssage, new Throttle(defaultTimeTemporizator));
				temporizatorCreatedRecent=true;
			}
		}
		
	
	
		@Override
		public void run() {
			
			boolean toast  = false;
			
			//valido si puedo sacar el toast
			//o si el temporizador se acaba de crear por
			//primera vez
			if (mapTemporizadorToast.get(menssage).tryAcquire() || temporizatorCreatedRecent) {
				toast  = true;
			}
			
			if(toast){
				Toast.makeText(interfazGraficaAHeredar,
						menssage, length)
						.show();
			}
		
		
		}

	}


}
