package com.ixdafen.liftpulse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class DisplayChart extends Activity {
	private XYMultipleSeriesDataset mDataset;
	private XYMultipleSeriesRenderer mRenderer;
	double[] plotArray = new double[512];
	private String message;
	private double baselineValue;
	private double measuredValue;
	private GraphicalView mChartView;
    public static final String TYPE = "type" ;
    // Let's create a named file to store the baseline parameter
    public static final String PREFS_NAME = "MyPrefsFile";

    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_chart);
		
		Intent intent = getIntent();
		message = intent.getStringExtra("com.ixdafen.liftpulse.MESSAGE");
		Bundle extras = getIntent().getExtras();
		String[] array = extras.getStringArray("array");
		double maxValue = 0.0;
        for(int i=0;i<array.length;i++) { 
            // MainActivity formats the values with the default locale, so a decimal comma such as
            // "0,5" is turned into "0.5" before parsing.
            String a = array[i].replace(",", "."); //replace comma with period.
            // plotArray holds 512 values, so more than 512 strings throw
            // ArrayIndexOutOfBoundsException.
            plotArray[i] = Double.parseDouble(a);
            if (plotArray[i] > maxValue){
            	maxValue = plotArray[i];
            }
        }
		
        //scale the data
        for(int i=0;i<array.length;i++) { 
        	// Each value is divided by the largest one, so the peak becomes 1.0. If every value is
        	// 0 or less, maxValue stays 0.0 and the results become NaN or infinity.
        	plotArray[i] = (plotArray[i] / maxValue); 
        }
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		//read the baseline from storage
		readBaseline();
		
		//debug tool to write the message received from the previous intent to the logger
		Log.w("myApp", "done reading file...message is: "+message);
		
		message = message.replace(",", "."); //replace comma with period.
		
		//calculate the tremor value by taking the first 3 characters of the string (there must be a better way)
		measuredValue = Double.parseDouble(message.substring(0, 3));
		//debug tool to write the measured value for tremor and the baseline value of tremor to the logger
		//TODO maybe this should be removed... it's just a log message
		Log.w("myApp", "measured value"+measuredValue+"baseline value"+baselineValue);
		
		//debug tool to write to the logcat.
		Log.w("myApp", "setting up graphics..");
		setBubbleColor();

		TextView resultText = (TextView) findViewById(R.id.tremorResult);
		resultText.setText(message);

        mDataset = getDemoDataset();
        mRenderer = getDemoRenderer();
		
		ImageView iv = (ImageView) findViewById(R.id.imageViewIcon);
		iv.setOnTouchListener(new View.OnTouchListener() {
	    	public boolean onTouch(View v, MotionEvent m) {
	    		// Returning false means the touch is not consumed; every touch event, not just a
	    		// tap, can open another dialog.
	    		saveBaseline(measuredValue);
	    		return false;
          	}
		});
				
		//debug tool to write to the logcat.
		Log.w("myApp", "setting up chart...");

		setRendererStyling();
		
		// mChartView is always null in a fresh onCreate, so the chart view is created and added
		// once.
		if (mChartView == null) {   
            setUpImages();
        } else {
        	mChartView.repaint();
        }
	}

	private void setBubbleColor(){
		ImageView iv = (ImageView) findViewById(R.id.imageViewIcon);
		
		//if the baseline value is 0, use a small default to avoid dividing by zero
		baselineValue = (baselineValue == 0) ? 0.1:baselineValue;
		
		//calculate the colour of the bubble
		int ratio = (int) Math.round(measuredValue/baselineValue*7/3);
		
        switch(ratio) {
	        case 0:
	            iv.setImageResource(R.drawable.one);
	        	break;
	        case 1:
	            iv.setImageResource(R.drawable.two);
	        	break;
	        case 2:
	            iv.setImageResource(R.drawable.three);
	        	break;
	        case 3:
	            iv.setImageResource(R.drawable.four);
	        	break;
	        case 4:
	            iv.setImageResource(R.drawable.five);
	        	break;
	        case 5:
	            iv.setImageResource(R.drawable.six);
	        	break;
	        case 6:
	            iv.setImageResource(R.drawable.seven);
	        	break;
	        default: 
	            iv.setImageResource(R.drawable.seven);
        	break;
        }
	}
	
	//ask the user whether to store the value as the new baseline
	private void saveBaseline(final double baseline){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	Log.w("myApp", "saving baseline...");
		        	String writeString = Double.toString(baseline);
		        	//debug tool to write the save string for the baseline variable
		        	//TODO maybe this should be removed... it's just a log message
		        	Log.w("myApp", "baseline save string"+writeString);
				    SharedPreferences baselineSetting = getSharedPreferences(PREFS_NAME, 0);
				    SharedPreferences.Editor editor = baselineSetting.edit();
				    editor.putString("baselineSetting", writeString); //store the baseline preference.
				    
				    // Commit the edits!
				    editor.commit();
				    // After saving, the bubble is coloured against the new baseline.
				    baselineValue = baseline;
				    setBubbleColor();
		            break;      
		        }
		    }
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		//build the message to display
		builder.setMessage("Set your baseline?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
	}
	
	//read the baseline setting from file. If it does not exist create a default baseline level of 0.7.
	private void readBaseline(){
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    String returnedString = settings.getString("baselineSetting", "0.0 DN"); //returnedstring is baseline variable 
	    //debug tool to write the read baseline to the logger
	    //TODO maybe this should be removed... it's just a log message
	    Log.w("myApp", "Baseline string."+returnedString);
	    // The default "0.0 DN" parses as 0.0, which triggers the 0.7 default below. The stored
	    // value is also cut to three characters, so 12.5 is read back as 12.
	    baselineValue = Double.parseDouble(returnedString.replace(",", ".").substring(0, 3));
	    //if the settings file doesn't exist, create one.
	    if (baselineValue == 0){
	    	//debug tool to write if the baseline variable was empty, indicating we are creating it now
	    	//TODO maybe this should be removed... it's just a log message
	    	Log.w("myApp", "Baseline file doesn't exist, creating one.");
	    	baselineValue = 0.7; // Set a default.
	    	// This asks the user through the same dialog used for a new baseline instead of saving
	    	// right away. Until they answer "Yes", 0.7 is used only in memory.
	    	saveBaseline(baselineValue);
	    }
	}
	
	
	private void setUpImages(){
		LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
		mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
		// The selectable buffer is set on the renderer after the chart view has been created with
		// it.
		mRenderer.setSelectableBuffer(100);
		layout.addView(mChartView);
	}
	
	private void setRendererStyling(){
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setAxisTitleTextSize(30);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(25);
		mRenderer.setLegendTextSize(15);
		mRenderer.setMargins(new int[] { 30, 60, 25,20 });
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(10);
		mRenderer.setPanEnabled(false, false);
		mRenderer.setXTitle("\nTremor Frequency (Hz)");
		mRenderer.setYTitle("Amplitude");
	}
	
    private XYMultipleSeriesDataset getDemoDataset() {
    	double[] seriesFirstY = plotArray;
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYSeries firstSeries = new XYSeries(" ");
        for (int i=0; i<150; i++) {
          // The x value is i*50/512/2. For example, i = 100 gives about 4.88 Hz, so the 150 points
          // cover about 0 to 7.3 Hz. This reads plotArray up to index 149 and needs that many
          // values.
          firstSeries.add(i*50.0/512.0/2.0, seriesFirstY[i]);
        }
        
        dataset.addSeries(firstSeries);
        return dataset;
    }

    private XYMultipleSeriesRenderer getDemoRenderer() {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.BLACK);
        r.setFillBelowLine(true);
        r.setFillBelowLineColor(Color.WHITE);
        r.setFillPoints(false);
        renderer.addSeriesRenderer(r);
        return renderer;
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_display_chart, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpFromSameTask(this);
			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
	
	public static String convertStreamToString(InputStream is) throws Exception {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    while ((line = reader.readLine()) != null) {
	      sb.append(line).append("\n");
	    }
	    is.close();
	    return sb.toString();
	}
}
