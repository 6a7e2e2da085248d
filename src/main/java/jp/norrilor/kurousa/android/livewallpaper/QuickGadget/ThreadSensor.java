/*
 * Fills the shared SystemInfo sensor table and registers one listener for the step counter,
 * accelerometer, magnetometer, light and pressure sensors, then ends. The listener keeps writing
 * readings into SystemInfo fields after run() returns. The constructor clears the shared sensor
 * references so that run() registers afresh, and release() unregisters the listener and clears
 * them again. Once both accelerometer and magnetic values exist, every event recomputes the shared
 * rotation matrix.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.List;

public class ThreadSensor extends Thread{
	private Context mContext;
	private SettingInfo mSettings = null;
	/**
	 * Receives the inclination output of getRotationMatrix; this class never reads it.
	 */
	private float[] mInclinationMatrix = null;

	private boolean mbRegistReceiver;

	ThreadSensor(Context context){
		mContext = context;
		mbRegistReceiver = false;
		//サービス開放
		SystemInfo.mConnectman = null;
		SystemInfo.mWifiMan = null;
		SystemInfo.tilt_enable = null;
		SystemInfo.magnetic_enable = null;
		SystemInfo.light_enable = null;
		SystemInfo.pressure_enable = null;
		// 16 floats so that getRotationMatrix fills a 4x4 matrix.
		SystemInfo.mRotationMatrix = new float[16];
		SystemInfo.mFirstStr = 1;
		mInclinationMatrix = new float[16];
	}

	/**
	 * Runs once and returns; the registrations stay with SensorManager, so sensor events arrive on
	 * another thread, not this one.
	 */
	public void run(){
		if(mContext == null) return;

		Log.d("ThreadSensor", "Start Sensor thread.");

		SensorManager sensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		if(sensorManager != null){
			//全部のセンサの情報を取得する
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
			if(sensors != null && !sensors.isEmpty()){
				// 取得したセンサーの数をセット
				SystemInfo.mnSensorNum = sensors.size()<0 ? 0 : sensors.size();
				SystemInfo.mnSensorNum = SystemInfo.mnSensorNum>100 ? 100 : SystemInfo.mnSensorNum;

				// センサー数は100個までに制限
				SystemInfo.mszSensorName = new String[SystemInfo.mnSensorNum];
				SystemInfo.mszSensorVendor = new String[SystemInfo.mnSensorNum];
				SystemInfo.mszSensorVersion = new String[SystemInfo.mnSensorNum];
				SystemInfo.mszSensorPower = new String[SystemInfo.mnSensorNum];
				// 全センサー名を取得
				for (int i = 0; i < SystemInfo.mnSensorNum; i++) {
					Sensor sensor = sensors.get(i);
					// センサーテーブルに値をセット
					if(sensor != null){
						SystemInfo.mszSensorName[i] = sensor.getName();
						// Power is in mA, with one decimal under the default locale; for example,
						// 0.25 gives "0.3".
						SystemInfo.mszSensorPower[i] = String.format("%.1f", sensor.getPower());
						SystemInfo.mszSensorVendor[i] = sensor.getVendor();
						SystemInfo.mszSensorVersion[i] = String.format("%d", sensor.getVersion());
					}
				}
			}
			//ステップカウントセンサ
			if(SystemInfo.step_enable == null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null){
				List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER);

				if(sensorList != null && sensorList.size() > 0){
					Sensor stepSensor = sensorList.get(0);
					if(stepSensor != null){
						sensorManager.registerListener(mSensorListener, stepSensor, SensorManager.SENSOR_DELAY_UI);
						SystemInfo.step_enable = stepSensor;
					}
				}
			}
			//加速度、磁気センサー有効チェック
			if(SystemInfo.tilt_enable == null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null){
				List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

				if(sensorList != null && sensorList.size() > 0){
					Sensor accelSensor = sensorList.get(0);
					if(accelSensor != null){
						sensorManager.registerListener(mSensorListener, accelSensor, SensorManager.SENSOR_DELAY_UI);
						SystemInfo.tilt_enable = accelSensor;
					}
				}
			}
			if(SystemInfo.magnetic_enable == null && sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null){
				List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);

				if(sensorList != null && sensorList.size() > 0){
					Sensor magSensor = sensorList.get(0);

					if(magSensor != null){
						sensorManager.registerListener(mSensorListener, magSensor, SensorManager.SENSOR_DELAY_UI);
						SystemInfo.magnetic_enable = magSensor;
					}
				}
			}
			//光センサ
			if(SystemInfo.light_enable == null && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null){
				List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_LIGHT);

				if(sensorList != null && sensorList.size() > 0){
					Sensor lightSensor = sensorList.get(0);

					if(lightSensor != null){
						sensorManager.registerListener(mSensorListener, lightSensor, SensorManager.SENSOR_DELAY_UI);
						SystemInfo.light_enable = lightSensor;
					}
				}
			}
			//気圧センサ
			if(SystemInfo.pressure_enable == null && sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null){
				List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_PRESSURE);
				if(sensorList != null && sensorList.size() > 0){
					Sensor pressureSensor = sensorList.get(0);

					if(pressureSensor != null){
						sensorManager.registerListener(mSensorListener, pressureSensor, SensorManager.SENSOR_DELAY_UI);
						SystemInfo.pressure_enable = pressureSensor;
					}
				}
			}
		}
	}

	/**
	 * Unregisters by sensor and then for all sensors, so every registration of the listener is
	 * removed. It then clears the shared references so that a new ThreadSensor can register again.
	 */
	public void release(){
		Log.d("ThreadSensor", "release");
		//リソース解放
		SensorManager sensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		if(sensorManager != null){
			//センサのアンレジスト
			if(mSensorListener != null){
				sensorManager.unregisterListener(mSensorListener, SystemInfo.tilt_enable);
				sensorManager.unregisterListener(mSensorListener, SystemInfo.magnetic_enable);
				sensorManager.unregisterListener(mSensorListener, SystemInfo.light_enable);
				sensorManager.unregisterListener(mSensorListener, SystemInfo.pressure_enable);
				sensorManager.unregisterListener(mSensorListener, SystemInfo.step_enable);
				sensorManager.unregisterListener(mSensorListener);
			}
		}
		SystemInfo.mConnectman = null;
		SystemInfo.mWifiMan = null;
		SystemInfo.tilt_enable = null;
		SystemInfo.magnetic_enable = null;
		SystemInfo.light_enable = null;
		SystemInfo.step_enable = null;
		SystemInfo.pressure_enable = null;
	}

	SensorEventListener mSensorListener = new SensorEventListener() {
		// センサーの精度が変更された時
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
		@Override
		public void onSensorChanged(SensorEvent event) {
			// 各センサーの変化値を得る
			switch (event.sensor.getType()) {
			// 加速度センサー
			case Sensor.TYPE_ACCELEROMETER:
				// Axes are copied only from a three-value event; the cloned array is the one
				// getRotationMatrix reads below.
				if (event.values.length == 3) {
					// 傾きを更新
					SystemInfo.ax = event.values[0];
					SystemInfo.ay = event.values[1];
					SystemInfo.az = event.values[2];
					SystemInfo.tilt_value = event.values.clone();
				}
				break;
			// 照度センサ
			case Sensor.TYPE_LIGHT:
				SystemInfo.light = event.values[0];
				break;
				// 磁気センサー
			case Sensor.TYPE_MAGNETIC_FIELD:
				// Cloned so that the stored reading is this class's own array.
				SystemInfo.mag_value = event.values.clone();
				break;
				// 気圧センサー
			case Sensor.TYPE_PRESSURE:
				SystemInfo.pressure = event.values[0];
				break;
			//ステップカウンタ
			case Sensor.TYPE_STEP_COUNTER:
				// The step counter reports a float total, truncated here to int.
				SystemInfo.steps = (int)event.values[0];
				Log.d("Sensor", "Sensor.TYPE_STEP_COUNTER:" + "SystemInfo.steps = " + SystemInfo.steps );
				//初回受信時に値をセットしておく
				if(SystemInfo.previous_steps < 0){
					SystemInfo.previous_steps = SystemInfo.steps;
				}
				break;
			}
			//回転行列を更新する
			if (SystemInfo.tilt_value != null && SystemInfo.mag_value != null) {
				SensorManager.getRotationMatrix(SystemInfo.mRotationMatrix, mInclinationMatrix, SystemInfo.tilt_value, SystemInfo.mag_value);
			}
		}
	};
}
