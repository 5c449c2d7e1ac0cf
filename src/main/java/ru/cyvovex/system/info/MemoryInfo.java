/*
 * Reports total physical memory in MiB through the com.sun.management bean and maps it to a
 * recommended size in fixed steps.
 */
package ru.cyvovex.system.info;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

public class MemoryInfo {

    public static long getSize() {
        OperatingSystemMXBean bean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // Dividing bytes by 1024 twice gives MiB, truncated.
        return bean.getTotalPhysicalMemorySize() / 1024 / 1024;
    }

    public static long getRecommendedSize() {
        long memorySize = getSize();

        // Bands step by 2000, from 16000 or more (8192) down to 2000 or more (1024); e.g. 11,900
        // first matches ">= 10000" and gives 5120. Below 2000 no branch matches and the total is
        // returned unchanged, e.g. 1500 stays 1500.
        if(memorySize >= 16000)
            memorySize = 8192;
        else if(memorySize >= 14000)
            memorySize = 7168;
        else if(memorySize >= 12000)
            memorySize = 6144;
        else if(memorySize >= 10000)
            memorySize = 5120;
        else if(memorySize >= 8000)
            memorySize = 4096;
        else if(memorySize >= 6000)
            memorySize = 3072;
        else if(memorySize >= 4000)
            memorySize = 2048;
        else if(memorySize >= 2000)
            memorySize = 1024;

        return memorySize;
    }
}
