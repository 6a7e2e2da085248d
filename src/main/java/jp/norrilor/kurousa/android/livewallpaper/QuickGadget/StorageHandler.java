/*
 * Measures used and total bytes of internal storage and of removable storage such as microSD, and
 * keeps the results in four fields that start at -1 (never measured). updateStorageSpace returns a
 * status code: 0 on success, or 10–45 when the internal measurement fails, 100 when there is no
 * removable volume and 110 when a removable path cannot be read. startUpdate runs the measurement
 * on a new thread and copies the code and all four values into SystemInfo statics. init must run
 * first, because updateStorageSpace uses the stored Context without a null check.
 * getStorageDirectories is a separate static helper that lists storage paths from environment
 * variables.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.app.usage.StorageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.system.Os;
import android.system.StructStatVfs;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class StorageHandler {

  private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

  private Context mContext = null;
  private ContentResolver mContentResolver = null;

  /**
   * -1 means not yet measured; each successful update overwrites it.
   */
  private long mTotalSpaceInternal = -1;
  private long mUsedSpaceInternal = -1;
  private long mTotalSpaceExternal = -1;
  private long mUsedSpaceExternal = -1;

  public void init(Context c) {
    mContext = c;
    mContentResolver = mContext.getContentResolver();
  }

  public long getTotalSpaceInternal() {
    return mTotalSpaceInternal;
  }

  public long getUsedSpaceInternal() {
    return mUsedSpaceInternal;
  }

  public long getTotalSpaceExternal() {
    return mTotalSpaceExternal;
  }

  public long getUsedSpaceExternal() {
    return mUsedSpaceExternal;
  }

  public void startUpdate() {

    // A fresh thread is started on every call, so overlapping calls can run measurements at the
    // same time.
    Thread th = new Thread(new Runnable() {
      public void run() {
        SystemInfo.mnUpdateStorageResult = updateStorageSpace();
        SystemInfo.mStorageTotal = getTotalSpaceInternal();
        SystemInfo.mStorageUsed = getUsedSpaceInternal();
        SystemInfo.mStorageTotalEx = getTotalSpaceExternal();
        SystemInfo.mStorageUsedEx = getUsedSpaceExternal();
      }
    });
    th.start();
  }

  public int updateStorageSpace() {
    StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
    // Each early return leaves the fields from the previous run untouched, apart from the 110 case
    // below.
    if(sm == null)
      return 10;

    StorageVolume vol = sm.getPrimaryStorageVolume();
    if(vol == null)
      return 20;

    // Internal Storage
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      String uuidStr = vol.getUuid();
      UUID uuid = null;
      // A null UUID means the primary shared volume, which the stats service addresses as
      // UUID_DEFAULT.
      if(uuidStr == null) {
        uuid = StorageManager.UUID_DEFAULT;
      } else {
        try {
          uuid = UUID.fromString(uuidStr);
        } catch (Exception e) {
          return 30;
        }
      }

      long nBytesAvailable = 0;
      long nBytesTotal = 0;
      try {
        StorageStatsManager stats = (StorageStatsManager) mContext.getSystemService(Context.STORAGE_STATS_SERVICE);
        if (stats == null) {
          return 40;
        }
        nBytesAvailable = stats.getFreeBytes(uuid);
        nBytesTotal = stats.getTotalBytes(uuid);
      } catch(Exception e){
        return 45;
      }
      mTotalSpaceInternal = nBytesTotal;
      // Used is derived as total minus free, for example 64,000,000,000 total and 24,000,000,000
      // free give 40,000,000,000 used.
      mUsedSpaceInternal = nBytesTotal - nBytesAvailable;

    } else {
      // Before API 26, the file system that holds the app-specific external files directory serves
      // as the internal figure; a null directory leaves the old values in place.
      File dirPrivate = mContext.getExternalFilesDir(null);
      if (dirPrivate != null) {
        long totalSpace = dirPrivate.getTotalSpace();
        long availableSpace = dirPrivate.getFreeSpace();
        mTotalSpaceInternal = totalSpace;
        mUsedSpaceInternal = totalSpace - availableSpace;
      }
    }

    // Removable Storage (External)
    // getExternalFilesDirs()を使う
    List<String> pathList = getSdCardFilesDirPathListForLollipop(mContext);
    // Internal values are already stored at this point, so a device with no removable volume still
    // reports internal usage alongside code 100.
    if(pathList.size() == 0)
      return 100;

    long totalSpace = 0;
    long availableSpace = 0;
    for (String strPath : pathList) {

      try {

        // Sizes are block count times block size, for example 30,000,000 blocks of 512 bytes give
        // 15,360,000,000 bytes, summed over every removable path.
        StatFs sf = new StatFs(strPath);
        long totalBlock = sf.getBlockCountLong();
        long sizeBlock = sf.getBlockSizeLong();
        long availableBlock = sf.getAvailableBlocksLong();

        totalSpace += (totalBlock * sizeBlock);
        availableSpace += (availableBlock * sizeBlock);

      } catch(Exception e) {
        // One unreadable path zeroes both removable figures instead of keeping a partial sum.
        mTotalSpaceExternal = 0;
        mUsedSpaceExternal = 0;
        return 110;
      }
    }

    mTotalSpaceExternal = totalSpace;
    mUsedSpaceExternal = totalSpace - availableSpace;

    return 0;
  }

  private void getSpace(String strPath) {
    StatFs sfRoot = new StatFs(strPath);
    long totalMBytes = sfRoot.getBlockCountLong() * sfRoot.getBlockSizeLong() / 1024L / 1024L;
    long freeMBytes = sfRoot.getAvailableBlocksLong() * sfRoot.getBlockSizeLong() / 1024L / 1024L;
  }

  /**
   * Converts a tree URI to the URI of its root document, then reads file system statistics through
   * a descriptor opened on it.
   */
  private StructStatVfs GetVolumeStat(String path) {
    Uri uri = buildVolumeUriFromUuid(path);
    uri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
    return getFileStats(uri);
  }

  private Uri buildVolumeUriFromUuid(final String uuid) {
    return DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "$uuid:");
  }

  /**
   * Returns null when init has not run, when no descriptor is opened, or when opening or fstatvfs
   * throws.
   */
  private StructStatVfs getFileStats(final Uri uri) {
    if(mContentResolver == null)
      return null;
    try {
      ParcelFileDescriptor pfd = mContentResolver.openFileDescriptor(uri, "r");
      return pfd == null ? null : Os.fstatvfs(pfd.getFileDescriptor());
    } catch (Exception e) {
      return null;
    }
  }

  // リムーバブルストレージ(microSD)のパスリストを返す
  public static List<String> getSdCardFilesDirPathListForLollipop(Context context) {
    List<String> pathList = new ArrayList<>();
    // getExternalFilesDirs can have null entries for volumes that are not currently mounted, so
    // those are skipped.
    for (File file : context.getExternalFilesDirs(null)) {
      if (file == null)
        continue;
      String path = file.getAbsolutePath();
      if(Environment.isExternalStorageRemovable(file)) {
        // The contains check keeps a path that appears twice from being counted twice in the space
        // totals.
        if (!pathList.contains(path)) {
          pathList.add(path);
        }
      }
    }
    return pathList;
  }

  // 環境変数からストレージのパス一覧を返す
  public static String [] getStorageDirectories () {
    // Final set of paths
    final Set<String> rv = new HashSet<String>();
    final String rawExternalStorage = System.getenv ("EXTERNAL_STORAGE");
    // Secondary storages separated by the path separator
    final String rawSecondaryStoragesStr = System.getenv ("SECONDARY_STORAGE");
    final String rawEmulatedStorageTarget = System.getenv ("EMULATED_STORAGE_TARGET");
    // Without EMULATED_STORAGE_TARGET the primary path is EXTERNAL_STORAGE, or "/storage/sdcard0"
    // when that variable is also empty.
    if (TextUtils.isEmpty (rawEmulatedStorageTarget)) {
      if (TextUtils.isEmpty (rawExternalStorage)) {   // EXTERNAL_STORAGE undefined
        rv.add ("/storage/sdcard0");
      } else {  // EXTERNAL_STORAGE defined; Add it
        rv.add (rawExternalStorage);
      }
    } else {
      final String path = Environment.getExternalStorageDirectory ().getAbsolutePath ();
      // For a path such as "/storage/emulated/0" the last segment "0" is numeric, so the result is
      // the target plus "/0"; a non-numeric last segment adds the bare target.
      final String[] folders = DIR_SEPORATOR.split (path);                                                    // tokenize path
      String lastFolder = folders [folders.length - 1];
      // Use the last folder only if it is a number
      try { Integer.valueOf (lastFolder); } catch (NumberFormatException ex) { lastFolder = ""; }
      if (TextUtils.isEmpty (lastFolder))
        rv.add (rawEmulatedStorageTarget);
      else
        rv.add (rawEmulatedStorageTarget + File.separator + lastFolder);
    }
    // Add all secondary storages
    if (!TextUtils.isEmpty (rawSecondaryStoragesStr)) {
      final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split (File.pathSeparator);
      // Entries are split on the path separator, and the set drops duplicates, so the returned
      // array has no repeats and no fixed order.
      Collections.addAll (rv, rawSecondaryStorages);
    }
    return rv.toArray (new String [rv.size ()]);
  }
}
