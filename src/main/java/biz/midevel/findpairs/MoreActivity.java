/*
 * Shows a fullscreen WebView page whose URL comes from string resources, with the language and app
 * id as query parameters. Closing it with the button or the back key forces the shared game
 * handler back to the welcome mode and finishes the activity.
 */
package biz.midevel.findpairs;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Locale;

public class MoreActivity extends Activity {

	/**
	 * Lets the anonymous click listener finish this activity.
	 */
	private final Activity me = this;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		        		

		setContentView(R.layout.more);
		
		
		WebView mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		// Only two codes are sent: a German locale gives DE, and any other language, such as fr,
		// falls back to EN.
		String lang = Locale.getDefault().getLanguage().toUpperCase();
		String url = String.format(getResources().getString(R.string.moregames_url)+"?lang=%s&id=%s", 
				lang.equals("DE") ? "DE" : "EN", 
				getResources().getString(R.string.app_id));
		
		mWebView.loadUrl(url);
		
		Button buttonClose = (Button)findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// forceMode is used rather than setMode, so no menu fade or ad change is triggered
				// on return.
				GameRenderer.gameHandler.forceMode(GameHandler.MODE_WELCOME);
				me.finish();				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			GameRenderer.gameHandler.forceMode(GameHandler.MODE_WELCOME);
			finish();
			
			// Returning true marks the back key as handled, so the default back behaviour does not
			// run as well.
			return true;
		}else{
			return super.onKeyDown(keyCode, msg);
		}		
	}
	

}
