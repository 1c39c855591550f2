package com.ixdafen.liftpulse;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.audio.analysis.FFT;
import com.badlogic.gdx.utils.Timer;

import java.text.DecimalFormat;
import java.util.Arrays;

public class MainActivity extends FragmentActivity implements SensorEventListener {
	private boolean mInitialized, AccelRunning;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	double maxAmplitudeCM = 0;
    public final static String EXTRA_MESSAGE = "com.ixdafen.liftpulse.MESSAGE";
    double[] xAccelValues = new double[512];
    double[] yAccelValues = new double[512];
    double[] zAccelValues = new double[512];
    float[] spectrumX = new float[512];
    float[] spectrumY = new float[512];
    float[] spectrumZ = new float[512];
    private int N = 512;
    private int fs = 50;
    ProgressDialog progressBar;
    private int progressBarStatus = 0;
	final Timer timer = new Timer(); //used to create a timer function.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        mInitialized = false;
        AccelRunning = false;
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (AccelRunning){ //carry on with a recording that onPause interrupted.
			mSensorManager.registerListener(this, mAccelerometer , SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	    float x = event.values[0];
	    float y = event.values[1];
	    float z = event.values[2];

        TextView tvY= (TextView) findViewById(R.id.y_axis);	    
	    // The Cancel button only clears AccelRunning; the listener is unregistered on the next
	    // sensor event that arrives.
	    if (!AccelRunning){ //stop recording the values.
        	tvY.setText(" ");
        	mInitialized = false;
    		mSensorManager.unregisterListener(this);
    		progressBarStatus = 0;
    	} else {
    		if (!mInitialized){
				tvY.setText(" ");
				mInitialized = true;
			} else {
				tvY.setText("Recording tremor...");
			}
			// The check runs on the event after the 512th sample, so the samples at indices 0 to
			// 511 are all filled before processing starts.
			if (progressBarStatus>=N) { //time is up.. stop the recording process
				tvY.setText(" ");
				mInitialized = false;
	    		// progressBar is created in OnOff before the listener is registered, so it is
	    		// never null here.
	    		progressBar.dismiss();
	    		mSensorManager.unregisterListener(this);
				Log.w("myApp", "Finished collecting the data. Running High Pass Filter");
				//TODO: check to see if the filter is running properly...
				highPassFilter();
				spectrumX = fft(N,fs,xAccelValues);
				spectrumY = fft(N,fs,yAccelValues);
				spectrumZ = fft(N,fs,zAccelValues);

				// The overall amplitude is the root sum of squares of the three per-axis peaks,
				// for example 3 and 4 give 5.
				maxAmplitudeCM = Math.sqrt(Math.pow(checkMaxAmplitude(spectrumX),2) 
				+ Math.pow(checkMaxAmplitude(spectrumY),2)
				+ Math.pow(checkMaxAmplitude(spectrumZ),2));
				progressBarStatus = 0;
				AccelRunning = false;	
				Intent intent = new Intent(this, DisplayChart.class);
				// Arrays.toString gives "[a, b, ...]". Splitting on the brackets keeps the part
				// between them at index 1, and splitting that on ", " gives one string per value.
				// The float text can use E notation, such as "1.0E-4", which Double.parseDouble
				// accepts.
				String[] MyStringArray = Arrays.toString(spectrumX).split("[\\[\\]]")[1].split(", ");
				Bundle extras = new Bundle();
			    extras.putStringArray("array", MyStringArray);
			    DecimalFormat df = new DecimalFormat("0.0");
			    // DisplayChart parses only the first three characters of this string, so "0.0 Cm"
			    // style output with a single leading digit keeps its decimal.
			    String message = df.format(maxAmplitudeCM)+" Cm";
			    Log.w("myApp", "sending message: "+message);
			    intent.putExtra(EXTRA_MESSAGE, message);
			    intent.putExtras(extras);
			    startActivity(intent); 
			} else { 
				xAccelValues[progressBarStatus] = x;
				yAccelValues[progressBarStatus] = y;
				zAccelValues[progressBarStatus] = z;
				// The pre-increment shows progress as a count of samples stored, from 1 to N.
				progressBar.setProgress(++progressBarStatus);
			}
		}
	}
	//search through the _spectrum array and return the largest amplitude value
	//the function assumes the total bandwidth is 0-25Hz, using a 50Hz sampling frequency
	private float checkMaxAmplitude(float[] spectrum){
		float Freq = 0;
		float Amplitude = 0;
		for (int i=0;i<N/2;i++){
			//skip frequencies below 2Hz. We're only looking for tremor, not long movements.
			if (i >= 20){ 
				if (spectrum[i] > Amplitude){
					Freq = (float) (i*(50.0/512.0)/2); 
					Amplitude = spectrum[i];
				}
			}
		}
		// Acceleration A at angular frequency w gives displacement A/w², with w = 2π·Freq·2. If no
		// bin beats 0, Freq stays 0 and this divides by zero.
		Amplitude = (float) (1*Amplitude/(Freq*2*3.14159*(Freq*2*3.14159))); //convert acceleration to displacement.
		Log.w("myApp", "Max Frequency"+Freq+"Max Amplitude"+Amplitude);
		return Amplitude;
	}

	//applies a first order high pass filter to the recorded buffers:
	//output[i] = alpha*output[i-1] + alpha*(input[i]-input[i-1]), with alpha = RC/(RC + dt)
	private void highPassFilter(){
		Log.w("myApp", "entering high pass filter");
		double cutOff = 0.5; // cuttoff frequency (Hz)
		double delT = 1.0/fs; //change in time (sec) between samples
		
		//run calculation for the RC time.
		double RC = 1.0/(2.0*cutOff*3.14159);
		// With cutOff 0.5, RC = 1/(2π·0.5), about 0.318, so alpha is about 0.318/0.338, roughly
		// 0.941.
		double alpha = RC/(RC+delT);
		double[] xAccelValuesFilter = new double[N];
		double[] yAccelValuesFilter = new double[N];
		double[] zAccelValuesFilter = new double[N];

		//presumes the buffer is still intact...
		//really the memory buffer should be named output and input and this loop just does this thing but whatever.	
		xAccelValuesFilter[0] = 0;
		yAccelValuesFilter[0] = 0;
		zAccelValuesFilter[0] = 0;
		for (int i=1; i<N; i++){
			xAccelValuesFilter[i] = alpha*(xAccelValuesFilter[i-1]) + alpha*(xAccelValues[i]-xAccelValues[i-1]);
			yAccelValuesFilter[i] = alpha*(yAccelValuesFilter[i-1]) + alpha*(yAccelValues[i]-yAccelValues[i-1]);
			zAccelValuesFilter[i] = alpha*(zAccelValuesFilter[i-1]) + alpha*(zAccelValues[i]-zAccelValues[i-1]);
		}
		
		//this code copies the values from the high pass filter into the main input memory buffer.
		System.arraycopy(xAccelValuesFilter, 0, xAccelValues, 0, xAccelValuesFilter.length);
		System.arraycopy(yAccelValuesFilter, 0, yAccelValues, 0, yAccelValuesFilter.length);
		System.arraycopy(zAccelValuesFilter, 0, zAccelValues, 0, zAccelValuesFilter.length);
	}

	//accelSignal vector of acceleration signals across different axes, N = number of samples, fS = sampling frequency 
	private float[] fft(int N, int fS, double[] accelSignal){
		//Complex number elements
			float[] res = new float[N/2];
			float [] real_mod = new float[N];
			float [] imag_mod = new float[N];

			double [] real = new double[N];
			double [] imag = new double[N];
			double [] mag = new double[N];
			double [] phase = new double[N];

			float[] new_array = new float[N];
			for (int i = 0; i < N; i++){
				//if the accelSignal array isn't big enough, it'll pad it with 0's
				if (i<accelSignal.length)	{
					new_array[i] = (float) accelSignal[i]; //has to be float
				} else {
					new_array[i] = 0;
				}
			}

			FFT fft = new FFT(N, fS);
			
			//forward fft transform - will generate results in the frequency domain (complex)
			fft.forward(new_array);
			// getSpectrum is read right after forward and before inverse, so it holds the forward
			// magnitudes that are returned.
			float[] fft_cpx =  fft.getSpectrum(); //the fft_real values.
			float[] tmpi =  fft.getImaginaryPart(); // imaginary component of the frequency domain signal
			float[] tmpr =  fft.getRealPart(); //real component of the frequency domain signal
			
			for (int i = 0; i < new_array.length; i++){
				real[i] = tmpr[i];
				imag[i] = tmpi[i];
				//convert the complex number (real and imaginary) to a magnitude (abstract)
				mag[i] = Math.sqrt((real[i]*real[i]) + (imag[i]*imag[i]));
				//calculate the phase angle 
				phase[i] = Math.atan2(imag[i], real[i]);
				//change the phase into a modified real and imaginary value that we can use for the inverse function
				real_mod[i] = (float) (mag[i] * Math.cos(phase[i]));
				imag_mod[i] = (float) (mag[i] * Math.sin(phase[i]));
				}
			
			//inverse function which will return a signal in time-domain
			fft.inverse(real_mod, imag_mod, res); 

			//return the fft array so we can use these values and plot them
			return fft_cpx;
	}
	
	/**
	 * A dummy fragment representing a section of the app, but that simply
	 * displays dummy text.
	 */
	public static class DummySectionFragment extends Fragment {
		public static final String ARG_SECTION_NUMBER = "section_number";

		public DummySectionFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Create a new TextView and set its text to the fragment's section
			// number argument value.
			TextView textView = new TextView(getActivity());
			textView.setGravity(Gravity.CENTER);
			textView.setText(Integer.toString(getArguments().getInt(
					ARG_SECTION_NUMBER)));
			return textView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
		
	public void OnOff(View v){
		int minDelay = mAccelerometer.getMinDelay();
 		//debug tool to write to the logcat.
		Log.w("myApp", "entering high pass filter"+minDelay);
		
		// Pressing the button while a recording is running does nothing, so two recordings never
		// overlap.
		if (!AccelRunning){
			//create the progress bar
        	progressBar = new ProgressDialog(v.getContext());
    		progressBar.setCanceledOnTouchOutside(false); //prevents the dialog from getting cancelled when touching outside the box.
	        progressBar.setCancelable(true);
	        progressBar.setMessage("Measuring Tremor ...");
	        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        progressBar.setProgress(0);
	        progressBar.setMax(N);
	        progressBar.setButton("Cancel", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		progressBarStatus = 0;
	        		AccelRunning = false;
	        		mInitialized = false;
	        		TextView tvY= (TextView) findViewById(R.id.y_axis);	    
	        		tvY.setText(" ");
	        	} 
	         });
	        // The back key cancels the dialog without the Cancel button, so it stops the recording too;
	        // the next sensor event clears the rest, as it does after Cancel.
	        progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        	public void onCancel(DialogInterface dialog) {
	        		AccelRunning = false;
	        	}
	         });
	        progressBar.show();

	        //start recording.
			AccelRunning = true;
			// SENSOR_DELAY_GAME sets the rate the sensor asks for, but the actual event spacing is
			// not fixed. The analysis assumes 50 Hz.
			mSensorManager.registerListener(this, mAccelerometer , SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
}
