package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.io.File;

// CPU情報
public class DeviceInfoCPU {

    /**
     * Counts the cpu0, cpu1, ... entries of /sys/devices/system/cpu; where none can be read, the
     * processors the runtime sees are returned.
     */
    public int getNumberOfCPUCores() {
        String[] names = new File("/sys/devices/system/cpu").list();
        int cores = 0;
        if (names != null) {
            for (String name : names) {
                if (name.matches("cpu[0-9]+")) cores++;
            }
        }
        return cores > 0 ? cores : Runtime.getRuntime().availableProcessors();
    }
}
