/*
 * Snapshots three views held in Storage as PNG files named after the current local time, each
 * method in its own folder. Every method creates the folder if needed, builds the view's drawing
 * cache, compresses it into the file and shows a toast through DataStorage.Init_context; only the
 * quick-play method first checks DataStorage.userName.
 */
package tw.com.elbetro.iStarSDK;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Each method saves a view's drawing cache under external storage in elbeTro/<folder> and shows
 * a toast with that path.
 */
public class PictureSave {

    //將註冊畫面於畫面上拍照。
    public static void saveBitmap_regist()
    {
        try {
            String sdCardDir = Environment.getExternalStorageDirectory().getPath();
            File file_path=new File(sdCardDir+"/elbeTro/regist");
            // mkdirs also creates missing parents; if the folder still cannot be made, opening the
            // stream below throws FileNotFoundException, which is caught and only printed.
            if(file_path.exists()!=true)
            {
                file_path.mkdirs();
            }
            // Enabling the cache before buildDrawingCache lets getDrawingCache return a bitmap of
            // the view as it is drawn at this moment.
            Storage.s_regist.setDrawingCacheEnabled(true);
            Storage.s_regist.buildDrawingCache();
            Bitmap bitmap=Storage.s_regist.getDrawingCache();
            //格式化時間。
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//設置日期格式
            //取得現在時間
            Calendar c = Calendar.getInstance();

            //抓取TIME
            String time = df.format(c.getTime());

            // The timestamp has one-second resolution, so a call at 14:05:09 yields a name ending
            // in 140509.png, and two calls within the same second open the same file, which
            // FileOutputStream overwrites.
            File file = new File(file_path +"/"+time+".png");
            FileOutputStream out=new FileOutputStream(file);

            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            Toast.makeText(DataStorage.Init_context, "您註冊帳號已拍照存放在手機 /elbeTro/regist 資料夾裡", Toast.LENGTH_LONG).show();

            // Flush and close run only after the toast is shown; an IOException here is printed
            // and the method returns normally.
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    //將快速登入畫面於畫面上拍照。
    public static void saveBitmap_DirectPlay()
    {
        // Nothing is saved for an empty user name, and also unless the text after the first '@',
        // up to any next '@', is exactly "tmp": "abc@tmp" passes, while "abc@mail" or "abc" does
        // not.
        if(!DataStorage.userName.equals(""))//帳號非空值才處理
        {
            String check[] = DataStorage.userName.split("@");
            if(check.length > 1 && check[1].equals("tmp"))
            {
                try {
                    String sdCardDir = Environment.getExternalStorageDirectory().getPath();
                    File file_path=new File(sdCardDir+"/elbeTro/DirectPlay");
                    if(file_path.exists()!=true)
                    {
                        file_path.mkdirs();
                    }
                    Storage.s_directplay.setDrawingCacheEnabled(true);
                    Storage.s_directplay.buildDrawingCache();
                    Bitmap bitmap=Storage.s_directplay.getDrawingCache();
                    //格式化時間。
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//設置日期格式
                    //取得現在時間
                    Calendar c = Calendar.getInstance();

                    //抓取TIME
                    String time = df.format(c.getTime());

                    File file = new File(file_path +"/"+time+".png");
                    FileOutputStream out=new FileOutputStream(file);

                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                    Toast.makeText(DataStorage.Init_context, "您快速登入帳號已拍照存放在手機 /elbeTro/DirectPlay 資料夾裡", Toast.LENGTH_LONG).show();

                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //將綁定畫面於畫面上拍照。
    public static void saveBitmap_Binding()
    {
        try {
            String sdCardDir = Environment.getExternalStorageDirectory().getPath();

            File file_path=new File(sdCardDir+"/elbeTro/Binding");
            if(file_path.exists()!=true)
            {
                file_path.mkdirs();
            }

            Storage.s_binding.setDrawingCacheEnabled(true);
            Storage.s_binding.buildDrawingCache();
            Bitmap bitmap=Storage.s_binding.getDrawingCache();
            //格式化時間。
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//設置日期格式
            //取得現在時間
            Calendar c = Calendar.getInstance();

            //抓取TIME
            String time = df.format(c.getTime());
            // Logs the timestamp used for the file name; only this method prints it.
            System.out.println("time:"+time);
            File file = new File(file_path +"/"+time+".png");
            FileOutputStream out=new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            Toast.makeText(DataStorage.Init_context, "您綁訂帳號已拍照存放在手機 /elbeTro/Binding 資料夾裡", Toast.LENGTH_LONG).show();

            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
