/*
 * List adapter that turns each row position into an image button showing the matching layout
 * preview from assets. Tapping a button stores the position as Settings.cardArray and as the
 * "cardarray" preference, puts GameHandler into welcome mode and finishes the hosting activity.
 */
package biz.midevel.findpairs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import java.io.InputStream;

public class SettingsListAdapter extends ArrayAdapter<String> {
  private final Activity context;
  
  private int rowLayoutId = -1;
  
  /**
   * Overwritten by each getView call with the last row built; click handlers use their own copy
   * instead.
   */
  int pos = -1;
  
  public SettingsListAdapter(Activity context, String[] values, int rowLayoutId) {
    super(context, R.layout.settings_rowlayout, values);
    this.context = context;
    this.rowLayoutId = rowLayoutId;
  }

  @Override
  public View getView(final int pos, View convertView, ViewGroup parent) {
    LayoutInflater inflater = context.getLayoutInflater();
    // Inflates a new row on every call, ignoring convertView, and with no parent to take layout
    // parameters from.
    View rowView = inflater.inflate(rowLayoutId, null, true);
    
    this.pos = pos;
    
    AssetManager assets = context.getAssets();
    try {
      // Position 0 and any unmatched position fall back to 2x3; with SettingsActivity's five
      // values, positions run from 0 to 4, so 4x6 is never shown.
      String filename = "theme/"+Settings.locale+"/Splashscreen/Einstellungen_2x3.png";
      if (pos==1) filename = "theme/"+Settings.locale+"/Splashscreen/Einstellungen_2x4.png";
      if (pos==2) filename = "theme/"+Settings.locale+"/Splashscreen/Einstellungen_3x4.png";
      if (pos==3) filename = "theme/"+Settings.locale+"/Splashscreen/Einstellungen_4x4.png";
      if (pos==4) filename = "theme/"+Settings.locale+"/Splashscreen/Einstellungen_4x5.png";
      if (pos==5) filename = "theme/"+Settings.locale+"/Splashscreen/Einstellungen_4x6.png";
      // A missing asset throws, and the catch below returns the row without an image or click
      // handler.
      InputStream in = assets.open(filename, AssetManager.ACCESS_BUFFER);
      Bitmap bmp = BitmapFactory.decodeStream(in);
      in.close();
      ImageButton imgb = (ImageButton) rowView.findViewById(R.id.imageButton1);
      imgb.setImageBitmap(bmp);

      imgb.setOnClickListener(new View.OnClickListener() {
        // Copies pos when the listener is built, so each button keeps its own row index; tapping
        // row 2 selects the 4x3 grid.
        int mypos = pos;
        public void onClick(View v) {
          System.out.println(mypos+"!!!!!!!!!");
          Settings.cardArray = mypos;
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
          SharedPreferences.Editor editor = prefs.edit();
          editor.putInt("cardarray", mypos);
          // commit writes the preference to storage before returning.
          editor.commit();
          
          GameRenderer.gameHandler.setMode(GameHandler.MODE_WELCOME);
          context.finish();
        }
      });
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return rowView;
  }
}
