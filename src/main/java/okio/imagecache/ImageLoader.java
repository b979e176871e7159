package okio.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews, keeping the downloaded bytes in a cache folder.
 */
public class ImageLoader {
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File folder;

    /**
     * @param external    cache under the external cache dir instead of the internal one
     * @param cacheFolder folder name inside that cache dir
     */
    public ImageLoader(Context context, boolean external, String cacheFolder) {
        folder = new File(external ? context.getExternalCacheDir() : context.getCacheDir(), cacheFolder);
        folder.mkdirs();
    }

    /**
     * Tags the view with the url and sets the image once loaded, unless the view was given
     * another url meanwhile (recycled rows).
     */
    public void display(final String url, final ImageView view) {
        view.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        File file = new File(folder, Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        byte[] data = HttpHelper.fetchBytes(url);
        if (data == null) {
            return null;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
