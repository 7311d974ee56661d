/*
 * Full-screen activity that lists five card layout choices through SettingsListAdapter. Closing by
 * the button or by the back key forces GameHandler into welcome mode and finishes; choosing a row
 * is handled inside the adapter.
 */
package biz.midevel.findpairs;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

public class SettingsActivity extends Activity {

  private final Activity me = this;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView, which otherwise throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    setContentView(R.layout.settings);
    
    // Five labels, one per layout index 0 to 4; the adapter draws a preview image from each row's
    // position and does not show this text.
    String[] valueList = new String[5];
    
    for (int i=0; i<valueList.length; i++) {
      valueList[i] = "titel "+i;
      System.out.println("names: "+i+" - "+valueList[i]);
    }
    
    
    SettingsListAdapter adapter = new SettingsListAdapter(this, valueList, R.layout.settings_rowlayout);
    
    ListView listView = (ListView) findViewById(R.id.categories_listview);
    listView.setAdapter(adapter);

    Button buttonClose = (Button) findViewById(R.id.buttonClose);
    buttonClose.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        GameRenderer.gameHandler.forceMode(GameHandler.MODE_WELCOME);
        me.finish();
      }
    });
  }
  
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent msg) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      GameRenderer.gameHandler.forceMode(GameHandler.MODE_WELCOME);
      finish();
      // Consuming the back key stops the default finish; every other key goes to the default
      // handling.
      return true;
    }
    return super.onKeyDown(keyCode, msg);
  }
}
