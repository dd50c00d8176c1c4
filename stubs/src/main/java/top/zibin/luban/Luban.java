// Stand-in for the Luban image compression library (top.zibin:Luban): scales and re-encodes images as JPEG.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private int ignoreSizeKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a worker thread and reports on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                main.post(new Runnable() {
                    public void run() {
                        listener.onStart();
                    }
                });
            }
            new Thread(new Runnable() {
                public void run() {
                    try {
                        final File out = compress();
                        main.post(new Runnable() {
                            public void run() {
                                if (listener != null) listener.onSuccess(out);
                            }
                        });
                    } catch (final Throwable e) {
                        main.post(new Runnable() {
                            public void run() {
                                if (listener != null) listener.onError(e);
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        /** Files that are filtered out, small, missing or not images come back unchanged. */
        File compress() throws IOException {
            String path = file == null ? "" : file.getPath();
            if (predicate != null && !predicate.apply(path)) return file;
            if (file == null || !file.isFile() || file.length() <= ignoreSizeKb * 1024L) return file;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) return file;
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight);
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) return file;
            // the app's cache on shared storage (falls back to the internal cache)
            File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            File dir = new File(cache, "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("no cache dir " + dir);
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                // No EXIF orientation is read, so a rotated JPEG keeps its stored orientation,
                // whereas Luban turns JPEGs upright before saving.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            } finally {
                os.close();
                bitmap.recycle();
            }
            return out;
        }

        /** Halves the image until its long side is at most 1280 px. */
        static int sampleSize(int width, int height) {
            // Real Luban picks the sample size from the aspect ratio and long side instead; here
            // 4000x3000 gives 4, since 4000/2 is still over 1280 but 4000/4 is 1000.
            int longSide = Math.max(width, height);
            int size = 1;
            while (longSide / size > 1280) size *= 2;
            return size;
        }
    }
}
