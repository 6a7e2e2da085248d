/*
 * Renders one frame of an OpenGL ES scene on each draw call: a background image, hour, minute and
 * second hands, a ring of 24 labels turned to follow the UTC hour, a date-time frame and two
 * frames fed with battery level, temperature and voltage. init clones every object from a
 * DataManager3D and must run before onSettingChanged, onSurfaceChanged or draw, because all three
 * dereference those objects. onSurfaceChanged places the objects for portrait or landscape and
 * remembers the size so onSettingChanged can replay the layout. draw reads the shared SystemInfo
 * values, steps the animations, draws and returns a status. Static helpers parse /proc/meminfo
 * into SystemInfo's RAM fields.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.app.ActivityManager;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.opengl.GLES31;
import android.os.BatteryManager;
import android.util.Log;
import android.view.MotionEvent;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class MyEffect{
   /**
    * Status codes returned by draw; init and release set READY, and draw sets FINISHED once the
    * battery frames and the label ring have all settled.
    */
   public static int ANIMATION_STATUS_READY      = 0;
   public static int ANIMATION_STATUS_PLAYING    = 1;
   public static int ANIMATION_STATUS_FADINGOUT  = 2;
   public static int ANIMATION_STATUS_FINISHED   = 3;

   private ArrayList<Object3D> mLstBars;
   private ArrayList<Object3D> mLstMark1;
   private ArrayList<Object3D> mLstAlphabet;
   /**
    * Thirteen objects cloned from ids 100 to 112, shared by the clock and both battery frames
    * through Draw, Draw2, updateDisplayParam and TempFrame.onSettingChanged.
    */
   private ArrayList<Object3D> mLstChars;
   private Random           mRnd = new Random();
   private int              mCounter;
   /**
    * Last surface size, -1 until onSurfaceChanged runs; onSettingChanged replays the layout only
    * when both are positive.
    */
   private int              mWid,mHei;
   private float            mBgR,mBgG,mBgB,mBgA;
   private float            mRy;
   private int              mStatusBlink;

   private SettingInfo      mSettingInfo = null;
   private boolean          mbLayoutMode = false;
   private boolean          mbTouchDown  = false;
   private long             sTimePrev    = 0;
   private int              mOrientation   = Configuration.ORIENTATION_UNDEFINED;

   private float mWs_y;

   private long mPreCpuUse;
   private long mPreCpuIdle;

   private ClockFrame     mClock          = null;

   float[] mBackgroundColor= new float[3];
   float[] mForegroundColor= new float[3];


   private float mOffsetPos    = 0;

   private int     mAnimationStatus  = ANIMATION_STATUS_READY;
   private long    mAnimationFinishedTime = -1;
   private Object3D     mObjBackGround    = null;
   private Object3D     mObjBackImage     = null;
   private Object3D     mObjForeImage     = null;
   private Object3D   mObjClockH        = null;
   private Object3D   mObjClockM        = null;
   private Object3D   mObjClockS        = null;
   private ObjectGroup  mGrpClockH         = null;
   private ObjectGroup  mGrpClockM         = null;
   private ObjectGroup  mGrpClockS         = null;
   private ObjectGroup  mGrpWTNames        = null;
   /**
    * Angle the label ring is drawn at during fade-in; init sets the sentinel -10000, which draw
    * reads as "fade not started yet".
    */
   private float        mCurDegree         = 0.0f;
   /**
    * Step applied on the last fade frame; draw treats 0 as the ring having settled when deciding
    * on FINISHED.
    */
   private float        mDegDelta          = 0.0f;
   /**
    * Target ring angle, recomputed by draw from the UTC hour on every frame.
    */
   private float        mDegree            = -180.0f;

   private BatteryFrame  mFrmBattery     = null;
   private TempFrame     mFrmBatteryTemp = null;

   private boolean         mbFadeInAnimation = false;

   private ActivityManager mActiveMan;
   private boolean         mShowWatch;
   private int[] mMaxFreq=null;

   public MyEffect(){
   }

   public void init(DataManager3D dataManager, SettingInfo si, boolean bLayoutMode) {
      mbLayoutMode = bLayoutMode;
      mSettingInfo = si;
      mShowWatch = true;
      mRy = 3.0f;
      mCounter = 0;
      mPreCpuUse = 0;
      mPreCpuIdle = 100;
      mWid = -1;
      mHei = -1;

      mAnimationStatus = ANIMATION_STATUS_READY;

      mbFadeInAnimation = si.mbFadeInAnimation;

      mObjBackGround = new Object3D();
      dataManager.GetObject3DClone(1, mObjBackGround);
      mObjBackGround.SetRotate(0.0f, 0.0f, 0);
      mObjBackGround.SetInitMatrix(false);

      mCurDegree = -10000.0f;
      mBgR = 0.1f;
      mBgG = 0.5f;
      mBgB = 0.75f;
      mBgA = 1.0f;

      mBackgroundColor[0]= 0.0f;
      mBackgroundColor[1]= 0.0f;
      mBackgroundColor[2]= 0.0f;
      mForegroundColor[0]= 0.0f;
      mForegroundColor[1]= 0.0f;
      mForegroundColor[2]= 0.0f;

      mObjBackImage = new Object3D();
      dataManager.GetObject3DClone(8, mObjBackImage);
      mObjBackImage.SetRotate(0.0f, 0.0f, 0);
      mObjBackImage.SetInitMatrix(false);
      mObjBackImage.setBlendMode( 3 );

      mObjForeImage = new Object3D();
      dataManager.GetObject3DClone(7, mObjForeImage);
      mObjForeImage.SetRotate(0.0f, 0.0f, 0);
      mObjForeImage.SetInitMatrix(false);
      mObjForeImage.setBlendMode( 3 );

      mObjClockH = new Object3D();
      dataManager.GetObject3DClone(10, mObjClockH);
      mObjClockH.SetRotate(0.0f, 0.0f, 0);
      mObjClockH.SetInitMatrix(false);
      mObjClockH.setBlendMode( 1 );
      mObjClockH.SetAlpha( 1.0f );
      // Each hand is wrapped in its own group because draw rotates the group, not the hand object
      // itself.
      mGrpClockH = new ObjectGroup();
      mGrpClockH.addObject( mObjClockH );

      mObjClockM = new Object3D();
      dataManager.GetObject3DClone(11, mObjClockM);
      mObjClockM.SetRotate(0.0f, 0.0f, 0);
      mObjClockM.SetInitMatrix(false);
      mObjClockM.setBlendMode( 1 );
      mObjClockM.SetAlpha( 1.0f );
      mGrpClockM = new ObjectGroup();
      mGrpClockM.addObject( mObjClockM );

      mObjClockS = new Object3D();
      dataManager.GetObject3DClone(12, mObjClockS);
      mObjClockS.SetRotate(0.0f, 0.0f, 0);
      mObjClockS.SetInitMatrix(false);
      mObjClockS.setBlendMode( 1 );
      mObjClockS.SetAlpha( 1.0f );
      mGrpClockS = new ObjectGroup();
      mGrpClockS.addObject( mObjClockS );

      mGrpWTNames = new ObjectGroup();
      Object3D obj;
      float deg = 0.0f;
      float x,y;
      float Z = -4.0f;
      float ang = -90.0f;
      int CNT = 12;
      // Builds 24 labels, two rows of 12 texture cells, at radius 0.46 with the angle falling 15
      // degrees per label from 0; label k sits at -15k degrees and is turned by -90-15k, e.g. k=6
      // lies at (0, -0.46) with rotation -180.
      for(int j=0;j<2;j++) {
         for (int i = 0; i < CNT; i++) {
            obj = new Object3D();
            dataManager.GetObject3DClone(13, obj);
            x = 0.46f*(float)Math.cos(deg);
            y = 0.46f*(float)Math.sin(deg);
            obj.SetPos(x,y,Z);
            obj.SetScale( 0.035f, 0.035f );
            obj.SetAlpha( 0.5f );
            obj.SetRotate(0.0f, 0.0f, ang);
            obj.SetInitMatrix(false);
            // Picks a separate texture cell per label, so the 24 labels differ only in texture,
            // position and rotation.
            obj.changeTextureXPos( i, j );
            obj.setBlendMode( 3 );
            mGrpWTNames.addObject(obj);
            // step of 15 degrees, in radians
            deg = (float)(deg - 0.2617993877991494);
            ang -= 15.0f;
        }
      }

      mLstChars = new ArrayList<Object3D>();
      for( int i=0; i<13; i++ ) {
         obj = new Object3D();
         obj.SetUseVertexBuffer(true);
         dataManager.GetObject3DClone(100+i, obj);
         obj.SetRotate(0.0f, 0.0f, 0);
         obj.SetScale(0.1f,0.1f);
         obj.SetInitMatrix( false );
         obj.setUseTexture( true );
         obj.setBlendMode( 3 );
         obj.SetAlpha( 1.0f );
         mLstChars.add( i, obj );
      }

      float frameUnit = SettingInfo.FRAME_MAP_UNIT;
      float clockXOfs = 0.0f;
      float clockYOfs = 0.0f;
      // Scales brightness with the setting, e.g. mnForeBlightness 20 gives 0.4 + 0.3 = 0.7; the
      // same value goes to all three frames.
      float brightness = 0.4f + 0.015f*si.mnForeBlightness;

      mClock     = new ClockFrame();
      float      clock_width  = 14.0f*frameUnit;
      float      clock_height =  7.0f*frameUnit;
      mClock.init( dataManager, clockXOfs, clockYOfs, clock_width, clock_height, brightness, "DATE TIME", si );

      float c_width  =  6.0f*frameUnit;
      float c_height =  6.0f*frameUnit;
      float c_xOfs   = -0.022f;
      float c_yOfs   =  0.050f;
      mFrmBattery = new BatteryFrame();
      // The battery and temperature frames get identical offsets and size here, and identical
      // positions in onSurfaceChanged, so they share one spot.
      mFrmBattery.init( dataManager, c_xOfs, c_yOfs, c_width, c_height, brightness, "BATTERY", si );

      mFrmBatteryTemp = new TempFrame();
      mFrmBatteryTemp.init( dataManager, c_xOfs, c_yOfs, c_width, c_height, brightness, "BATTERY", si );

      mFrmBattery.startEffect(0);
      mClock.startEffect(0);
      mFrmBattery.startEffect( 10 );
      mFrmBatteryTemp.startEffect( 10 );

      // Zeroes the first three of every four entries in the first sixteen, leaving 3, 7, 11 and 15
      // as they were; the buffer needs at least 15 entries.
      float uv[] = mObjBackGround.getTextureUVBuffer();
      if( uv != null ) {
         uv[12] = 0.0f; uv[8] = 0.0f; uv[4] = 0.0f; uv[0] = 0.0f;
         uv[13] = 0.0f; uv[9] = 0.0f; uv[5] = 0.0f; uv[1] = 0.0f;
         uv[14] = 0.0f; uv[10]= 0.0f; uv[6] = 0.0f; uv[2] = 0.0f;
         mObjBackGround.SetTextureUVBuffer(uv, uv.length );
      }

      // Runs last because it sets colors on the objects built above; no layout is applied yet
      // since mWid is still -1.
      onSettingChanged(si);
   }

   /**
    * Resets the status and drops references; init must run again before draw or onSettingChanged,
    * which dereference the nulled clock and battery fields.
    */
   public void release(){
      Log.d("MyEffect","release");

      mAnimationStatus = ANIMATION_STATUS_READY;

      mMaxFreq=null;

      mObjBackGround   = null;

      if( mLstChars != null ) {
         mLstChars.clear();
      }
      mLstChars = null;

      mClock   = null;
      mFrmBattery = null;
   }

   public void onSettingChanged(SettingInfo si){
      mSettingInfo = si;

	  // The back image and label ring get a zero color offset, while the fore image takes the red,
	  // green and blue offsets from the settings.
	  mBackgroundColor[0]= 0.00f;
      mBackgroundColor[1]= 0.00f;
      mBackgroundColor[2]= 0.00f;
      mObjBackImage.SetColorDiff( mBackgroundColor );
      mGrpWTNames.SetColorDiff( mBackgroundColor );

      mForegroundColor[0]= mSettingInfo.mDiffRed;
      mForegroundColor[1]= mSettingInfo.mDiffGreen;
      mForegroundColor[2]= mSettingInfo.mDiffBlue;
      mObjForeImage.SetColorDiff( mForegroundColor );
      // Reapplies the layout only after a real size has been stored, so a settings change such as
      // mnZoom shows without waiting for a surface change.
      if( mWid > 0 && mHei > 0 ) {
         onSurfaceChanged(mWid, mHei);
      }

      mFrmBattery    .onSettingChanged(si);
      mFrmBatteryTemp.onSettingChanged(si, mLstChars);

      GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

      // A change of the fade-in switch takes effect on the next draw.
      mbFadeInAnimation = si.mbFadeInAnimation;
   }

   public void onVisibilityChanged(boolean bVisible){
   }

   /**
    * Portrait (w < h) keeps the background at z -10, stretched vertically by 1.2, or 1.5 when
    * mnZoom is below -10; landscape moves it to z -20 with a 2:1 scale. Every other object gets
    * the same placement in both branches except the battery frames.
    */
   public void onSurfaceChanged(int w, int h){
      if(w < h ){
         mObjBackGround.SetPos( 0.0f, -0.0f, -10.0f );
         {
            float zoom = 1.2f;
            if( mSettingInfo.mnZoom < -10 ) zoom = 1.5f;
            mObjBackGround.SetScale( 1.0f, zoom );
         }

         mObjBackImage.SetPos( 0.0f, -0.0f, -5.0f );
         mObjBackImage.SetScale( 0.49f, 0.49f );
         mObjForeImage.SetPos( 0.0f, -0.0f, -5.0f );
         mObjForeImage.SetScale( 0.49f, 0.49f );
         // The hands are stacked in z from hour (-4.0) through minute (-3.9) to second (-3.8) so
         // they never share a depth.
         mObjClockH.SetPos( 0.0f, -0.0f, -4.0f );    mObjClockH.SetScale( 0.034f, 0.2f );
         mObjClockM.SetPos( 0.0f, -0.0f, -3.9f );    mObjClockM.SetScale( 0.032f, 0.32f );
         mObjClockS.SetPos( 0.0f, -0.0f, -3.8f );    mObjClockS.SetScale( 0.015f, 0.35f );
         mGrpClockS.SetPos( 0.0f, -0.0f, 0.0f );     mGrpClockS.SetScale( 0.33f, 0.33f );
         mGrpWTNames.SetPos(0.0f, -0.0f, 0.0f);      mGrpWTNames.SetScale(0.5f, 0.5f);
         mClock.SetPos( 0.2f,   0.2f );
         mFrmBattery.SetPos( -0.12f,  0.11f );       mFrmBatteryTemp.SetPos( -0.12f,  0.11f );

       }
       else{
          mObjBackGround.SetPos( 0.0f, 0.0f, -20.0f );
          mObjBackGround.SetScale( 2.0f, 1.0f );

         mObjBackImage.SetPos( 0.0f, -0.0f, -5.0f );
         mObjBackImage.SetScale( 0.49f, 0.49f );
         mObjForeImage.SetPos( 0.0f, -0.0f, -5.0f );
         mObjForeImage.SetScale( 0.49f, 0.49f );
         mObjClockH.SetPos( 0.0f, -0.0f, -4.0f );    mObjClockH.SetScale( 0.034f, 0.2f );
         mObjClockM.SetPos( 0.0f, -0.0f, -3.9f );    mObjClockM.SetScale( 0.032f, 0.32f );
         mObjClockS.SetPos( 0.0f, -0.0f, -3.8f );    mObjClockS.SetScale( 0.015f, 0.35f );
         mGrpClockS.SetPos( 0.0f, -0.0f, 0.0f );     mGrpClockS.SetScale( 0.33f, 0.33f );
         mGrpWTNames.SetPos(0.0f, -0.0f, 0.0f);      mGrpWTNames.SetScale(0.5f, 0.5f);
         mClock.SetPos( 0.2f,   0.2f );
         mFrmBattery.SetPos( 0.46f, 0.35f );         mFrmBatteryTemp.SetPos( 0.46f, 0.35f );
      }
      // Stored last so the replay in onSettingChanged sees the size; until this first runs, that
      // replay is skipped.
      mWid = w;
      mHei = h;
   }

   public boolean onTouchEvent(GLScene scene, MotionEvent e){
      return false;
   }

   /**
    * Returns mAnimationStatus, which stays FINISHED once set until init or release resets it.
    */
   public int draw(GLScene scene, float xOffset) {
      Log.d("MyEffect::draw", "xOffset = " + xOffset);

      GLES31.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f );
      GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT );

      long cur_time = System.currentTimeMillis();

      // Six degrees per second and per minute, with the minute hand advancing a tenth of a degree
      // per second: 15 min 30 s gives 90 + 180/60 = 93 degrees.
      float secNeedle = SystemInfo.second * (360.0f/60.0f);

      float minNeedle = SystemInfo.minute * (360.0f/60.0f);
      minNeedle += secNeedle / 60.0f;

      // Thirty degrees per hour on a 12-hour dial plus half a degree per minute: 14:30 gives 2*30
      // + 15 = 75 degrees.
      float hourNeedle = (SystemInfo.hour%12)*30.0f + (SystemInfo.minute/2.0f);


      long time    = SystemInfo.time;
      // Treats SystemInfo.time as milliseconds: 10,000,000,000 gives 2777 whole hours, and 2777 %
      // 24 = 17.
      int utc_hour = (int)((time/(3600*1000L))%24L);
      Log.d("World Time", "utc_hour="+utc_hour);
      // Fifteen degrees per UTC hour, one label step, plus minute/4 so an hour's worth of minutes
      // adds another 15; utc_hour 17 at minute 0 gives -90 - 255 = -345.
      mDegree = -90.0f - (15.0f*utc_hour + (SystemInfo.minute/4));
      Log.d("World Time", "mDegree="+mDegree);


      if( mbFadeInAnimation ) {
         // On the first fade frame the ring starts 90 to 130 degrees away from its target, chosen
         // at random.
         if( mCurDegree == -10000.0f ) {
            mCurDegree = mDegree + 90.0f + 40.0f * mRnd.nextFloat();
         }
         float delta = mDegree - mCurDegree;
         // Wraps the gap into the range -180 to 180 so the ring turns the short way: a gap of 350
         // gives round(0.97) = 1 and becomes -10.
         delta -= 360.0f * Math.round(delta / 360.0f);
         if( Math.abs( delta ) <= 0.001f ){
            mDegDelta = 0.0f;
         }
         else {
            // Moves a twentieth of the remaining gap each frame, so the ring eases in: a gap of
            // 120 steps by 6, leaving 114, then by 5.7.
            mDegDelta = delta/20;
            mCurDegree += mDegDelta;
            mGrpWTNames.SetRotate(0.0f, 0.0f, mCurDegree);
         }
      }
      else{
         // Without fade-in the ring snaps straight to the target and mDegDelta keeps its last
         // value.
         mGrpWTNames.SetRotate(0.0f, 0.0f, mDegree);
      }
      // Angles are negated so the hands turn the opposite way to positive z rotation.
      mGrpClockH.SetRotate(0, 0, -hourNeedle);
      mGrpClockM.SetRotate(0, 0, -minNeedle);
      mGrpClockS.SetRotate(0, 0, -secNeedle);

      // Objects are drawn in this order: back image with texture 0, the three frames, the fore
      // image with texture 1, then hands and labels back on texture 0.
      scene.bindTexture( 0 );
      scene.drawObject( mObjBackImage );


      boolean bAnimeEndBatGage = false;
      boolean bAnimeEndBatTemp = false;

      mClock.Draw(scene, mLstChars, cur_time);
      // Draw2 reports whether each battery frame's animation has ended; both results feed the
      // FINISHED check below.
      bAnimeEndBatGage = mFrmBattery.Draw2(scene, mLstChars,cur_time);
      bAnimeEndBatTemp = mFrmBatteryTemp.Draw2(scene, mLstChars,cur_time);

      if( mSettingInfo.mbForeExpansion ) {
         scene.bindTexture(1);
         scene.drawObject(mObjForeImage);
      }

      scene.bindTexture(0);
      scene.drawObject(mObjClockH);
      scene.drawObject(mObjClockM);
      scene.drawObject(mObjClockS);

      // Draws the 24 labels one by one, the count built in init.
      for(int i=0;i<24;i++)
         scene.drawObject( mGrpWTNames.getObject(i));

      // FINISHED needs both battery frames done and the ring settled; the status never returns to
      // PLAYING here.
      if( bAnimeEndBatGage && bAnimeEndBatTemp && mDegDelta == 0.0f ) {
         mAnimationStatus = ANIMATION_STATUS_FINISHED ;
      }

      scene.bindTexture(0);

      // Wraps the frame counter after it passes 100000.
      if(++mCounter>100000) mCounter=0;

      sTimePrev = cur_time;


      // Battery readings are pushed to both frames only on frames where SystemInfo reports a new
      // second, not on every frame.
      if( SystemInfo.bSecChanged ) {
         if( SystemInfo.status == BatteryManager.BATTERY_STATUS_CHARGING ){
            mStatusBlink ++;
            if( mStatusBlink >= 3 ){
               mStatusBlink = 0;
            }
            else {
               mStatusBlink = 0;
            }
         }

         if( mFrmBattery != null ) {
            mFrmBattery.SetLevel( SystemInfo.level, SystemInfo.temperature, SystemInfo.voltage, 0);
            mFrmBattery.updateDisplayParam( mLstChars );
         }

         if( mFrmBatteryTemp != null ) {
            mFrmBatteryTemp.SetLevel( SystemInfo.level, SystemInfo.temperature, SystemInfo.voltage, 0);
            mFrmBatteryTemp.updateDisplayParam( mLstChars );
         }
      }
      return mAnimationStatus;

   }

   /**
    * Sums MemFree, Buffers and Cached from /proc/meminfo in bytes, and leaves each parsed value in
    * its SystemInfo field after zeroing them first. Returns 0 when the file cannot be opened or
    * read.
    */
   public static  long  readAvailMem(){
      long  mFree ;
      long  mCache ;
      long  Buf ;

      byte m_b[] = new byte[1024];

      try
      {
          SystemInfo.mRAMFree = 0;
          SystemInfo.mRAMBuffers = 0;
          SystemInfo.mRAMCached = 0;

          FileInputStream fstream = new FileInputStream("/proc/meminfo");
          // A single read of at most 1024 bytes; entries beyond what it returns are never seen and
          // their fields stay 0.
          int count = fstream.read(m_b);
          fstream.close();
          int start = 0;
          // Matching happens only at line starts: every branch moves i to the newline and the
          // loop's i++ steps past it, so a name such as SwapCached never matches Cached. The scan
          // stops once all three fields are nonzero.
          for (int i = 0; i < count && !((SystemInfo.mRAMFree != 0) && (SystemInfo.mRAMBuffers != 0) && (SystemInfo.mRAMCached != 0)); i++)
          {
              if (matchText(m_b, i, "MemFree"))
              {
                  // Skips past the name; extractMemValue then looks for the first digit run on the
                  // rest of the line, so the skip only has to stay within the line.
                  i += 7;
                  start = i;
                  while (i < 1024)
                  {
                	 if(m_b[i]=='\n')
                		 break;
                	 i++;
                  }
                  SystemInfo.mRAMFree = extractMemValue(m_b, start);
              }
              else if (matchText(m_b, i, "Buffers"))
              {
                  i += 9;
                  start = i;
                  while (i < 1024)
                  {
                	  if(m_b[i]=='\n')
                 		 break;
                	  	i++;
                  }
                  SystemInfo.mRAMBuffers = extractMemValue(m_b, start);
              }
              else if (matchText(m_b, i, "Cached"))
              {
                  i += 6;
                  start = i;
                  while (i < 1024)
                  {
                	  if(m_b[i]=='\n')
                		  break;
                   	  	i++;
                  }
                  SystemInfo.mRAMCached = extractMemValue(m_b, start);
              }
              else
              {
                  while (i < 1024)
                  {
                	  if(m_b[i]=='\n')
                		  break;
                   	  	i++;
                  }
              }
          }
         mFree = SystemInfo.mRAMFree;
          Buf = SystemInfo.mRAMBuffers;
          mCache = SystemInfo.mRAMCached;
      }
      catch (IOException e)
      {
    	  return 0;
      }
      return (mFree + Buf + mCache);
  }

   /**
    * Same line-start scan as readAvailMem but only for MemFree and Cached, returning their sum in
    * bytes; mRAMBuffers is left untouched.
    */
   public static  long  readAvailMem2(){
      long  mFree ;
      long  mCache ;

      byte m_b[] = new byte[1024];

      try
      {
          SystemInfo.mRAMFree = 0;
          SystemInfo.mRAMCached = 0;

          FileInputStream fstream = new FileInputStream("/proc/meminfo");
          int count = fstream.read(m_b);
          fstream.close();
          int start = 0;
          for (int i = 0; i < count && !((SystemInfo.mRAMFree != 0) && (SystemInfo.mRAMCached != 0)); i++)
          {
              if (matchText(m_b, i, "MemFree"))
              {
                  i += 7;
                  start = i;
                  while (i < 1024)
                  {
                	 if(m_b[i]=='\n')
                		 break;
                	 i++;
                  }
                  SystemInfo.mRAMFree = extractMemValue(m_b, start);
              }
              else if (matchText(m_b, i, "Cached"))
              {
                  i += 6;
                  start = i;
                  while (i < 1024)
                  {
                	  if(m_b[i]=='\n')
                		  break;
                   	  	i++;
                  }
                  SystemInfo.mRAMCached = extractMemValue(m_b, start);
              }
              else
              {
                  while (i < 1024)
                  {
                	  if(m_b[i]=='\n')
                		  break;
                   	  	i++;
                  }
              }
          }
         mFree = SystemInfo.mRAMFree;
          mCache = SystemInfo.mRAMCached;
      }
      catch (IOException e)
      {
    	  return 0;
      }
      return (mFree + mCache);
  }

   /**
    * Same scan for MemFree alone, returning mRAMFree in bytes, or 0 when the file cannot be read.
    */
   public static  long  readAvailMem3(){
      byte m_b[] = new byte[1024];

      try
      {
          SystemInfo.mRAMFree = 0;

          FileInputStream fstream = new FileInputStream("/proc/meminfo");
          int count = fstream.read(m_b);
          fstream.close();
          int start = 0;
          for (int i = 0; i < count && !((SystemInfo.mRAMFree != 0)); i++)
          {
              if (matchText(m_b, i, "MemFree"))
              {
                  i += 7;
                  start = i;
                  while (i < 1024)
                  {
                	 if(m_b[i]=='\n')
                		 break;
                	 i++;
                  }
                  SystemInfo.mRAMFree = extractMemValue(m_b, start);
              }
              else
              {
                  while (i < 1024)
                  {
                	  if(m_b[i]=='\n')
                		  break;
                   	  	i++;
                  }
              }
          }
      }
      catch (IOException e)
      {
    	  return 0;
      }
      return (SystemInfo.mRAMFree);
  }


   /**
    * Returns the cached mRAMTotal once it exceeds 1; otherwise the scan runs only while the field
    * equals exactly 1, so it depends on that starting value, and returns whatever the field holds
    * afterwards.
    */
   public static  long  readTotalMem(){
      byte m_b[] = new byte[1024];
      try
      {
          if (SystemInfo.mRAMTotal > 1L)
          {
              return SystemInfo.mRAMTotal;
          }
          FileInputStream fstream = new FileInputStream("/proc/meminfo");
          int count = fstream.read(m_b);
          fstream.close();
          int start = 0;
          for (int i = 0; i < count && SystemInfo.mRAMTotal == 1; i++)
          {
              if (matchText(m_b, i, "MemTotal"))
              {
                  i += 8;
                  start = i;
                  while (i < 1024)
                  {
                	 if(m_b[i]=='\n')
                		 break;
                	 i++;
                  }
                  SystemInfo.mRAMTotal = extractMemValue(m_b, start);
              }
              else
              {
                  while (i < 1024)
                  {
                	  if(m_b[i]=='\n')
                		  break;
                   	  	i++;
                  }
              }
          }
          return SystemInfo.mRAMTotal;
      }
      catch (IOException e)
      {
    	  return 0;
    }
  }

   /**
    * True when the bytes from index equal text's characters one by one. Returns false when index
    * plus the length reaches buffer.length, so a match ending on the last byte is rejected; bytes
    * are compared with chars, which suits ASCII names.
    */
   private static boolean matchText(byte[] buffer, int index, String text){
      int N = text.length();
      if ((index + N) >= buffer.length)
      {
          return false;
      }
      for (int i = 0; i < N; i++)
      {
          if (buffer[index + i] != text.charAt(i))
          {
              return false;
          }
      }
      return true;
  }

   /**
    * Parses the first run of ASCII digits between index and the next newline and multiplies it by
    * 1024, turning the kB figures of /proc/meminfo into bytes; ":   123456 kB\n" gives 126418944.
    * Returns 0 when the line has no digit.
    */
   private static long extractMemValue(byte[] buffer, int index){
      int start = index;
      int end = buffer.length;
      // Setting end to the first newline also stops this loop, so end marks that newline or the
      // buffer's end when none follows.
      for (; index < end; index++)
      {
          if (buffer[index] == 10)
          {
              end = index;
          }
      }
      index = start;
      for (; index < end; index++)
      {
          if ((buffer[index] >= 48) && (buffer[index] <= 57))
          {
              start = index;
              index++;
              while (index < end)
              {
                  if ((buffer[index] < 48) || (buffer[index] > 57))
                  {
                      break;
                  }
                  index++;
              }
              // The String constructor with high byte 0 maps each byte to one char before
              // Integer.parseInt reads the digits.
              return Integer.parseInt(new String(buffer, 0, start, index - start)) * 1024L;
          }
      }
      return 0L;
  }

}
