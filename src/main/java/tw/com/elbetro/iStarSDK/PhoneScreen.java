/*
 * Computes one square size in pixels from the default display's physical dimensions, the screen
 * orientation, whether the layout counts as tablet-sized, and whether the battery broadcast
 * reports a battery. screenSize reads the display, configuration and battery state through
 * DataStorage.Init_context, and isTablet reads the same context, so that context must be set
 * before either is called.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigDecimal;

public class PhoneScreen
{
    //這一段是用來透過螢幕資訊取得螢幕尺寸用。
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public int[] screenSize()
        {
            // Both sizes start at zero and stay zero when the orientation is neither landscape nor
            // portrait; otherwise each receives the same value, so the two returned entries are
            // always equal.
            int system_scaley_size=0;
            int system_scalex_size=0;
            double total_width = 0 ;
            double total_height=0;

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // With a null receiver nothing is registered; the call only returns the last sticky
            // ACTION_BATTERY_CHANGED intent, whose extras give the battery-present flag used for
            // tablets.
            Intent batteryStatus =  DataStorage.Init_context.registerReceiver(null, ifilter);

            // 是否有電池
            boolean present = batteryStatus.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);

            WindowManager wm = (WindowManager)DataStorage.Init_context.getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();

            int API_LEVEL = Build.VERSION.SDK_INT;

            DisplayMetrics displayMetrics;
            displayMetrics= new DisplayMetrics();

            // getRealMetrics, from API 17, also counts the area taken by system bars, so the pixel
            // counts cover the whole panel; older versions fall back to the usable area from
            // getMetrics.
            if(API_LEVEL >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                display.getRealMetrics(displayMetrics);
            else
                display.getMetrics(displayMetrics);

            //開始計算尺寸。

            double widthPixels = displayMetrics.widthPixels;
            double heightPixels = displayMetrics.heightPixels;

            // 平方
            double widthSquared = Math.pow(widthPixels / displayMetrics.xdpi, 2.);

            // 平方
            double heightSquared = Math.pow(heightPixels / displayMetrics.ydpi, 2.);

            // Pixels divided by dots per inch give inches per side, and the diagonal follows by
            // Pythagoras, e.g. 1080 px at 400 xdpi and 1920 px at 400 ydpi give 2.7 and 4.8 inches
            // and a diagonal of about 5.5.
            double diagonalSquared = widthSquared + heightSquared;

            double diagonal = Math.sqrt(diagonalSquared);

            // The diagonal and the side lengths are rounded half up to one decimal place; the
            // diagonal feeds only the log output below.
            diagonal = new BigDecimal(diagonal).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            double widthInches = new BigDecimal(widthPixels / displayMetrics.xdpi).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            double heightInches = new BigDecimal(heightPixels / displayMetrics.ydpi).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            Configuration mConfiguration = DataStorage.Init_context.getResources().getConfiguration(); //獲取設置的配置信息
            int orientation = mConfiguration.orientation ; //獲取屏幕方向
            // In landscape the size is a fraction of the width: half for non-tablets, the width
            // over 2.5 for tablets with a battery, a quarter for tablets without one, e.g. a phone
            // 4.8 inches wide at 400 xdpi gets 4.8 / 2 * 400 = 960.
            if(orientation == mConfiguration.ORIENTATION_LANDSCAPE)
            {
                if(isTablet() != true)
                {
                    // The inch value was already rounded to 0.1, so converting back with xdpi and
                    // truncating through the int cast can differ by a few pixels from half of
                    // widthPixels.
                    total_width = new BigDecimal(widthInches / 2 *displayMetrics.xdpi ).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                    system_scaley_size = system_scaley_size + (int)total_width;
                    system_scalex_size = system_scalex_size + (int)total_width;
                }
                else
                {
                    if(present == true)
                    {
                        total_width = new BigDecimal(widthInches / 2.5 *displayMetrics.xdpi ).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                        system_scaley_size = system_scaley_size + (int)total_width;
                        system_scalex_size = system_scalex_size + (int)total_width;
                    }
                    else
                    {
                        total_width = new BigDecimal(widthInches / 4 *displayMetrics.xdpi ).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                        system_scaley_size = system_scaley_size + (int)total_width;
                        system_scalex_size = system_scalex_size + (int)total_width;
                    }
                }
            }
            else if(orientation == mConfiguration.ORIENTATION_PORTRAIT)
            {
                // Portrait applies the same three divisors to the height with ydpi, e.g. a phone
                // 4.8 inches tall at 400 ydpi also gets 960.
                if(isTablet() != true)
                {
                    total_height = new BigDecimal(heightInches/2 *displayMetrics.ydpi).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                    system_scaley_size = system_scaley_size + (int)total_height;
                    system_scalex_size = system_scalex_size + (int)total_height;
                }
                else
                {
                    if(present == true)
                    {
                        total_height = new BigDecimal(heightInches/2.5 *displayMetrics.ydpi).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                        system_scaley_size = system_scaley_size + (int)total_height;
                        system_scalex_size = system_scalex_size + (int)total_height;
                    }
                    else
                    {
                        total_height = new BigDecimal(heightInches/4 *displayMetrics.ydpi).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                        system_scaley_size = system_scaley_size + (int)total_height;
                        system_scalex_size = system_scalex_size + (int)total_height;
                    }
                }
            }

            System.out.println("寬像素:" + widthPixels);
            System.out.println("高像素:" + heightPixels);
            System.out.println("寬度尺寸:" + widthInches);
            System.out.println("高度尺寸:" + heightInches);
            System.out.println("對角線螢幕尺寸:" + diagonal);
            System.out.println("寬的屏幕像素:" + displayMetrics.xdpi);
            System.out.println("高的屏幕像素:" + displayMetrics.ydpi);

            // Element 0 carries the y value and element 1 the x value; both hold the same number.
            return new int[]{system_scaley_size,system_scalex_size};
        }
        //得到是否為平板
        public static boolean isTablet() {
            // The size mask isolates the screen-size class from screenLayout; large and xlarge
            // both compare at or above SCREENLAYOUT_SIZE_LARGE and count as tablets.
            return (DataStorage.Init_context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
}
