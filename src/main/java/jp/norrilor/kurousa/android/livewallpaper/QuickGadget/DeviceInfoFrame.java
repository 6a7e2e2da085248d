/*
 * Scrolls a text terminal of device details inside a frame. Once per second, MakeStrings queues
 * lines in mLstString, choosing what to show from a stage counter kept in the shared
 * SystemInfo.mFirstStr. Each Draw call types queued lines character by character into the bottom
 * row of a 5-by-42 cell buffer. Starting a new line first shifts the rows up through
 * scroll_one_line, and SystemInfo.bQuickDraw stays true while a line is being typed. Cells hold
 * glyph codes that Draw maps to entries of the asset list it is given.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Random;

public class DeviceInfoFrame extends DrawFrame {

	//フレームアイコン
	private Object3D mFrmIcon;

	//フレーム別の内部カウンタ
	private int mCount;

	private Random mRnd;			//ランダム
	private int mMakeStrCnt;		//次の文字列取得時間
	private int mNextStrAddTime;	//「次の文字列取得時間」の調整値

	private int mCx;				//文字X
	private int mCy;				//文字Y

	private int mStrWriteSpeed;		//文字加算速度

	/**
	 * Each cell holds a glyph code: 0 to 25 for letters, 100 to 110 for '0' through ':', 200 to
	 * 213 for '!' through '.', -1 for a blank cell and -2 for the end of a row; every cell starts
	 * as -2.
	 */
	private int[][] mScArr;			//表示用スクリーンバッファ
	private int mScHei;				//表示用スクリーンバッファ(縦)
	private int mScWid;				//表示用スクリーンバッファ(横)

	/**
	 * Index of the next character of mLstString.get(0) to write, or -1 when no line is being
	 * typed.
	 */
	private int mScanLineX;			//1行スキャン用
	private int mEnable;			//表示

	private SettingInfo mSettingInfo = null;

	/** 文字列リポジトリ */
	private ArrayList< String > mLstString;

	/** タイトル用インデックス配列 */
	private int mTxIdxDeviceInfo[] = new int[]{3, 4, 21, 8, 2, 4, -1, 8, 13, 5, 14};//DEVICE INFO

	public void init(DataManager3D dataManager, float x, float y, float width, float height, float brightness, String title, SettingInfo settingInfo) {
		super.init(dataManager, x, y, width, height, brightness, title, settingInfo, 24);
		mCx = 0;
		// Row 4 is the last of the 5 rows, so new text is typed at the bottom and older rows move
		// upward.
		mCy = 4;
		mMakeStrCnt = 0;
		mNextStrAddTime = 0;
		mRnd = new Random();
		mStrWriteSpeed = 1;

		mSettingInfo = settingInfo;

		mScHei = 5;
		mScWid = 42;
		mScArr = new int[mScHei][mScWid];
		mScanLineX = -1;

		mLstString = new ArrayList< String >(10);

		for (int i = 0; i < mScHei; i++)
			for (int j = 0; j < mScWid; j++)
				mScArr[i][j] = -2;		//null

		mEnable = 1;
	}

	public void onSettingChanged(SettingInfo settingInfo) {
		super.onSettingChanged(settingInfo);
	}

	/**
	 * Upper-cases the text, since only capital letters have glyphs, then queues it in pieces of at
	 * most 42 characters. For a 90-character string, the length test passes, characters 0 to 41
	 * are stored, and the call recurses on the 48 left; that stores 42 more and finally the last
	 * 6, giving three queued lines. A string of exactly 42 characters also passes the test, so it
	 * is queued whole and followed by an empty entry, which later shows as a blank line.
	 */
	public void AddString(String str) {
		//小文字を大文字に変換
		str = str.toUpperCase();

		//指定文字列がスクリーンバッファより長い場合の回避処理(再帰的に処理し文字をぶった切る)
		if (str.length() > mScWid-1) {
			//最初の部分だけ先に入れる
			mLstString.add(str.substring(0, mScWid));

			//残りを再帰呼び出し...
			AddString(str.substring(mScWid, str.length()));
		}
		else {
			//入れる
			mLstString.add(str);
		}
	}

	public void Draw(GLScene scene, ArrayList<Object3D> m_lstAssets, long nowTime)
	{
		//親クラス呼び出し
		super.Draw(scene, m_lstAssets, nowTime);

		if(!mbShow) return;

		//描画イニシャライズ
		float dx = posX + (mTw/2) + (mTw);
		// The text block starts at posX plus one and a half cell widths and posY minus one and a
		// half cell heights. Glyphs are drawn at 60 percent of the cell size, spaced by 0.9 of a
		// width and 1.1 of a height.
		float dy = posY - (mTh/2) - (mTh);
		float dScalex = mTw * 0.6f;
		float dScaley = mTh * 0.6f;

		for (int i = 0; i < mScHei; i++) {

			for (int j = 0; j < mScWid; j++) {

				int c = mScArr[i][j];

				// A -2 ends the row, so stale codes that scroll_one_line leaves after it are never
				// drawn.
				if (c == -2)  break;//次の行へ飛ぶ
				if (c == -1)  continue;

				Object3D obj = null;

				// Codes map to asset indices: digits 100 to 110 use assets 0 to 10, letters 0 to
				// 25 use 12 to 37, and symbols 200 to 213 use 38 to 51. For example, 'B' is stored
				// as 1 and drawn with asset 13, and '-' is stored as 212 and drawn with asset 50.
				if(c >= 100 && c < 200){
					obj = m_lstAssets.get(c-100);
				}else if(c >= 0 && c < 26){
					obj = m_lstAssets.get(c+12);
				}else if(c >= 200 && c < 300){
					obj = m_lstAssets.get(c-162);
				}else{
					obj = m_lstAssets.get(0);
				}

				// Glyphs are drawn 0.2 dimmer than the alpha that super.Draw set for the frame.
				obj.SetAlpha(alpha - 0.2f);
				obj.SetScale(dScalex, dScaley);
				float x = dx + (j*mTw*0.9f);
				float y = dy - (i*mTh*1.1f);
				obj.SetPos(x, y, posZ);
				scene.drawObject(obj);
			}
		}

		//カウンタ加算
		mCount++;

		//カウンタが上限値を超えた場合
		if(mCount > 1*100000){
			mCount = 0;
		}

		//秒が加算されたとき
		if (SystemInfo.bSecChanged) {
			//表示用文字列を生成
			MakeStrings();
		}

		// A new line starts only after the previous one has finished. So scroll_one_line runs once
		// per queued string, and its cleared bottom row becomes the target of the typing loop.
		if ((mScanLineX == -1) && !mLstString.isEmpty()) {
			mScanLineX = 0;
			SystemInfo.bQuickDraw = true;
			scroll_one_line();
		}

		//書き込みごとのループ
		for (int i = 0; i < mStrWriteSpeed; i++) {
			//1文字追加
			if (mScanLineX >= 0) {

				// mStrWriteSpeed characters are written per frame. At 42, a whole queued line,
				// which AddString keeps to at most 42 characters, is typed in one frame.
				String str;
				str = mLstString.get(0);

				// Reaching the end drops the line from the queue and returns at once, so the next
				// line waits for the following frame. An empty string ends here on its first check
				// and leaves the freshly cleared row blank.
				if (str.length() <= mScanLineX) {
					//行の書き込みを終了
					mCx = mScanLineX - 1;
					SystemInfo.bQuickDraw = false;
					mScanLineX = -1;
					mLstString.remove(0);
					return;
				}

				char c = str.charAt(mScanLineX);
				int j = mScanLineX;
				mScanLineX++;
				mCx = j;

				// Characters outside the three ranges, such as a space or a newline, become -1 and
				// show as a blank cell; ':' falls in the digit range as code 110.
				if (c >= 'A' && c <= 'Z') {
					//アルファベットの場合
					mScArr[mCy][j] = c - 'A';
				} else if (c >= '0' && c <= ':') {
					//数字の場合
					mScArr[mCy][j] = c + (100 - '0');
				} else if (c >= '!' && c <= '.') {
					//記号の場合
					mScArr[mCy][j] = c + (200 - '!');
				} else {
					//それ以外の場合
					mScArr[mCy][j] = -1;
				}
			}
		}
	}

	/** 基準点を1行分上げる */
	public void scroll_one_line() {
		// Rows 0 to 3 each take the row below, copied up to and including its first -2, and then
		// the bottom row is filled with -2. Cells after a copied terminator keep old codes, which
		// Draw never reaches.
		mCx = -1;

		for (int i = 0; i < mScHei - 1; i++) {
			for (int j = 0; j < mScWid; j++) {
				if ((mScArr[i][j] = mScArr[i + 1][j]) == -2) {
					break;
				}
			}
		}

		for (int k = 0; k < mScWid; k++) {
			// mCy is 4 here, so this clears the row the typing loop writes next.
			mScArr[mCy][k] = -2;
		}
	}

	/** 表示用の文字列を生成 */
	public void MakeStrings() {
		// Nothing is queued until init has set mRnd and mSettingInfo.
		if (mRnd == null) return;
		if (mSettingInfo == null) return;

		//次の文字描画用の時間経過値
		if (mMakeStrCnt < mNextStrAddTime) {
			// Counts whole seconds since the last output. With mNextStrAddTime 4, the counter is
			// left at 1 after an output, and the calls one to three seconds later raise it to 2, 3
			// and 4. The call four seconds later produces the next lines.
			mMakeStrCnt++;
			return;
		}

		String str1 = "";

		//時間をリセット(リロードに掛けさせる)
		mMakeStrCnt = 0;
		// Default pause of 20 to 29 seconds. Stages that set no value of their own keep it, namely
		// the detail stages 3, 5, 7, 9 and 11.
		mNextStrAddTime = mRnd.nextInt(10) + 20;

		//初回処理
		if (SystemInfo.mFirstStr == 1) {

			// Stage 1 runs only after a reset from the final else or from the sensor error path;
			// the regular cycle returns to stage 2.
			AddString("");
			AddString("");

			SystemInfo.mFirstStr = 2;
			// A speed setting of 2 types header lines a whole line per frame; otherwise they
			// appear one or two characters per frame. Detail stages always use the full width.
			mStrWriteSpeed = (mSettingInfo.mnSpeed == 2) ? mScWid : 1;
			mNextStrAddTime = 10;
		}
		else if (SystemInfo.mFirstStr == 2) {

			AddString("");
			AddString("-----  DEVICE INFORMATION  -----");

			SystemInfo.mFirstStr = 3;
			mStrWriteSpeed = (mSettingInfo.mnSpeed == 2) ? mScWid : 2;
			mNextStrAddTime = 4;
		}
		else if (SystemInfo.mFirstStr == 3) {

			// Each detail line begins with a space, which becomes a blank cell and indents it
			// under its header.
			str1 = " DEVICE NAME : " + Build.DEVICE;
			AddString(str1);

			str1 = " BRAND NAME : " +  Build.BRAND;
			AddString(str1);

			str1 = " BOARD NAME : " + Build.BOARD;
			AddString(str1);

			str1 = " MODEL NAME : " + Build.MODEL;
			AddString(str1);

			SystemInfo.mFirstStr = 4;
			mStrWriteSpeed = mScWid;
		}
		else if (SystemInfo.mFirstStr == 4) {

			AddString("");
			AddString("-----  PLATFORM INFORMATION  -----");

			SystemInfo.mFirstStr = 5;
			mStrWriteSpeed = (mSettingInfo.mnSpeed == 2) ? mScWid : 2;
			mNextStrAddTime = 4;
		}
		else if(SystemInfo.mFirstStr == 5){

			str1 = " ANDROID VERSION : " + Build.VERSION.RELEASE;
			AddString(str1);

			str1 = " SDK VERSION : " + Build.VERSION.SDK;
			AddString(str1);

			str1 = " HOST NAME : " + Build.HOST;
			AddString(str1);

			str1 = " CPU_ABI : " + Build.CPU_ABI;
			AddString(str1);

			SystemInfo.mFirstStr = 6;
			mStrWriteSpeed = mScWid;
		}
		else if(SystemInfo.mFirstStr == 6){

			AddString("");
			AddString("-----  NETWORK STATUS  -----");

			SystemInfo.mFirstStr = 7;
			mStrWriteSpeed = (mSettingInfo.mnSpeed == 2) ? mScWid : 2;
			mNextStrAddTime = 4;
		}
		else if(SystemInfo.mFirstStr == 7){

			// ni stays null when the connectivity manager is missing, so that case prints both the
			// failure message and the not-available line.
			NetworkInfo ni = (SystemInfo.mConnectman == null) ? null : SystemInfo.mConnectman.getActiveNetworkInfo();
			if(SystemInfo.mConnectman == null){
				AddString(" FAILED TO GET NETWORK INFORMATION");
			}

			if(ni == null){
				str1 = " NOW NETWORK IS NOT AVAILABLE";
				AddString(str1);
			}else{
				str1 = " NOW NETWORK IS AVAILABLE";
				AddString(str1);

				str1 = " TYPE : " + ni.getTypeName();
				AddString(str1);

				String strState = "";
				switch(ni.getState()){
					case CONNECTED:
						strState = "CONNECTED";
						break;
					case CONNECTING:
						strState = "CONNECTING";
						break;
					case DISCONNECTED:
						strState = "DISCONNECTED";
						break;
					case SUSPENDED:
						strState = "SUSPENDED";
						break;
					default:
						strState = "UNKNOWN";
						break;
				}
				str1 = " STATUS : " + strState;
				AddString(str1);

				AddString("");
			}

			SystemInfo.mFirstStr = 8;
			mStrWriteSpeed = mScWid;
		}
		else if(SystemInfo.mFirstStr == 8){

			//Wifi受信可能かのチェック
			if(SystemInfo.mWifiMan == null || SystemInfo.mWifiMan.getWifiState() != WifiManager.WIFI_STATE_ENABLED){
				// With Wi-Fi off or its manager missing, stage 9 is skipped and the next output
				// goes straight to the CPU stage.
				SystemInfo.mFirstStr = 10;
			}else{
				str1 = "-WIFI-";
				AddString(str1);

				SystemInfo.mFirstStr = 9;
			}

			mStrWriteSpeed = (mSettingInfo.mnSpeed == 2) ? mScWid : 2;
			mNextStrAddTime = 4;
		}
		else if(SystemInfo.mFirstStr == 9){

			//Wifiが使用可能な場合

			if(SystemInfo.mWifiMan != null){
				WifiInfo wi = SystemInfo.mWifiMan.getConnectionInfo();

				if(wi != null){
					//IP
					int a = wi.getIpAddress();
					// The address int holds the first octet in its lowest byte. Shifting right by
					// 8, 16 and 24 and masking with 255 yields the remaining octets in dotted
					// order.
					String sa = String.valueOf(a&255) + "." + String.valueOf((a>>8)&255) + "." + String.valueOf((a>>16)&255) + "." + String.valueOf((a>>24)&255);
					str1 = " IP ADDRESS : " + sa;
					AddString(str1);

					//周波数
					str1 = " FREQUENCY : " + wi.getFrequency() + " MHz";
					AddString(str1);

					//リンク速度
					str1 = " LINK SPEED : " + wi.getLinkSpeed() + " Mbps";
					AddString(str1);

				}
			}

			SystemInfo.mFirstStr = 10;
			mStrWriteSpeed = mScWid;
		}
		else if(SystemInfo.mFirstStr == 10){

			// Only checks that /proc/cpuinfo yields a first line. An empty result, including a
			// failed read, skips the CPU stage and goes to the sensors.
			String strRet = ReadFile("/proc/cpuinfo");
			if(strRet.length() != 0){
				AddString("");
				AddString("-----  CPU SPEC  -----");

				SystemInfo.mFirstStr = 11;
			}else{
				SystemInfo.mFirstStr = 12;
			}

			mStrWriteSpeed = (mSettingInfo.mnSpeed == 2) ? mScWid : 1;
			mNextStrAddTime = 4;
		}
		else if(SystemInfo.mFirstStr == 11){

			str1 = "NUMBER OF CPU : " + String.valueOf(SystemInfo.mCPUNum);
			AddString(str1);

			// ReadFile returns the line with a trailing newline, which is drawn as a blank cell
			// before "KHZ". A failed read gives just "MAX FREQUENCY : KHZ".
			String strFreq = ReadFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			str1 = "MAX FREQUENCY : " + strFreq + "KHZ";
			AddString(str1);

			strFreq = ReadFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
			str1 = "MIN FREQUENCY : " + strFreq + "KHZ";
			AddString(str1);

			strFreq = ReadFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			str1 = "CURRENT FREQUENCY : " + strFreq + "KHZ";
			AddString(str1);

			SystemInfo.mFirstStr = 12;
			mStrWriteSpeed = mScWid;
		}
		else if(SystemInfo.mFirstStr == 12){
			// With no sensors, the cycle goes back to stage 2 after 10 seconds and repeats from
			// the device header.
			if(SystemInfo.mnSensorNum != 0){
				AddString("");
				AddString("-----  SENSOR INFORMATION  -----");
				AddString(String.format("THE NUMBER OF SENSOR : %d", SystemInfo.mnSensorNum));
				SystemInfo.mFirstStr = 13;
			}else{
				SystemInfo.mFirstStr = 2;
			}

			mStrWriteSpeed = (mSettingInfo.mnSpeed == 2) ? mScWid : 1;
			mNextStrAddTime = 10;

		}
		else if(SystemInfo.mFirstStr >= 13 && SystemInfo.mFirstStr < SystemInfo.mnSensorNum + 13){
			// Each stage from 13 to 12 plus the sensor count shows one sensor. iCnt indexes the
			// SystemInfo arrays from 0, and the label counts from 1.
			int iCnt = SystemInfo.mFirstStr-13;

			AddString("");
			AddString(String.format("- SENSOR%d -", SystemInfo.mFirstStr-12));
			try {
				if (SystemInfo.mszSensorName != null) {
					AddString(" Name    : " + SystemInfo.mszSensorName[iCnt]);
				}

				if (SystemInfo.mszSensorVendor != null) {
					AddString(" Vendor  : " + SystemInfo.mszSensorVendor[iCnt]);
				}

				if (SystemInfo.mszSensorVersion != null) {
					AddString(" Version : " + SystemInfo.mszSensorVersion[iCnt]);
				}

				if (SystemInfo.mszSensorPower != null) {
					AddString(" Power   : " + SystemInfo.mszSensorPower[iCnt] + " MA");
				}

				// With 3 sensors, stage 13 shows SENSOR1 and moves to 14, and stage 14 shows
				// SENSOR2 and moves to 15. Stage 15 shows SENSOR3, where 3 < 3 fails, so the cycle
				// returns to stage 2 after 15 seconds.
				if (SystemInfo.mFirstStr-12 < SystemInfo.mnSensorNum) {
					SystemInfo.mFirstStr++;
					mNextStrAddTime = 8;
				} else {
					SystemInfo.mFirstStr = 2;
					mNextStrAddTime = 15;
				}

				mStrWriteSpeed = mScWid;
			}
			catch(ArrayIndexOutOfBoundsException e){
				// An index beyond an array's length restarts the sequence at stage 1. Lines
				// already queued for this sensor stay in the queue.
				SystemInfo.mFirstStr = 1;
				mNextStrAddTime = 5;
			}
		}
		else {
			// Any other stage value, such as 0 or one past the sensor range, resets to stage 1.
			SystemInfo.mFirstStr = 1;
			mNextStrAddTime = 5;
		}

		// Leaves the counter at 1 after output, so the wait before the next output lasts
		// mNextStrAddTime seconds rather than one more.
		mMakeStrCnt++;
	}

	/**
	 * Returns only the first line of the file plus a newline. It returns an empty string when the
	 * file is empty or any exception occurs while opening or reading.
	 */
	public String ReadFile(String strFileName){

		String strRet = "";
		BufferedReader br = null;
		try {
			// ファイルの読み込み
			br = new BufferedReader(new FileReader(strFileName));
			String line = br.readLine();
			if(line != null){
				strRet += line + "\n";
			}
			br.close();//ファイルクローズ
		}
		catch (Exception e) {
		}
		return strRet;
	}
}
