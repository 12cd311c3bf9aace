package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Font helpers that copy a font into the app cache or map one read-only into memory. Each method
 * returns null or false on failure and does not throw.
 */
public class FontFileUtil {

    /**
     * 새로운 임시 파일을 생성해서, 리소스를 로딩하고, 임시 파일에 쓰고, 임시 파일을 메모리에 매핑해서 버퍼를 얻는다.
     * 파일 매핑이 되고 나면, 임시파일은 삭제해도 된다.
     */
    public static ByteBuffer loadFontBuffer(Context context, Resources res, int resId) {
        // Returns null when there is no cache directory or when all 100 candidate names are
        // already taken.
        File tmpFile = createTempFontFile(context);
        if (null == tmpFile) {
            return null;
        }
        ByteBuffer buffer = null;
        try {
            if (writeResourceToFile(tmpFile, res, resId)) {
                buffer = mapFileToBuffer(tmpFile);
            }
        } finally {
            // The temp file is deleted even after a successful copy. The mapped buffer stays
            // readable after the delete, so the buffer is the only copy that remains.
            tmpFile.delete();
        }
        return buffer;
    }

    public static boolean writeResourceToFile(File file, Resources res, int resId) {
        boolean result = false;
        InputStream is = null;
        try {
            // openRawResource로 얻은 InputStream을
            // 임시파일로 복사한다
            is = res.openRawResource(resId);
            result = copyStreamToFile(file, is);
        } finally {
            closeQuietly(is);
        }
        return result;
    }

    /**
     * 입력 스트림을 파일로 복사하고, 만일 에러가 발생하면 출력 스트림을 정리한다.
     */
    public static boolean copyStreamToFile(File file, InputStream is) {
        // This lets the copy write to disk on a thread whose StrictMode policy forbids it, such as
        // the main thread. The old policy is restored in the finally block.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file, false);    // 기존 파일을 바로 덮어쓰기 함
            byte[] buffer = new byte[1024];
            int readLen = 0;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            // Bytes already written are left in the file. Callers such as loadFontBuffer delete it
            // either way.
            return false;
        } finally {
            closeQuietly(os);
            StrictMode.setThreadPolicy(savedPolicy);
        }
    }

    /**
     * 중복된 이름의 파일이 없는 새로운 임시파일을 만들어서
     * 반환한다. 사용후 외부는 이 파일을 정리해야 할 필요가 있음
     * 리소스처리를 돕는 헬퍼 함수입니다.
     */
    public static File createTempFontFile(Context context) {
        File cacheDirectory = context.getCacheDir();
        if (null == cacheDirectory) {
            return null;
        }

        // .font + PID + TID + 순서번호
        // 0~99 까지의 순서번호로 이름을 만들어 본다.
        final String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0 ; i < 100; i++) {
            File file = new File(cacheDirectory, prefix + i);
            try {
                // 이름이 같은 file이 없으면, 새로운 파일을 만든다.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                //실패할  수 있음
            }
        }
        return null;
    }

    /**
     * URI를 읽기 전용으로 열어서, 그 내용을 메모리에 매핑한 버퍼를 얻는다.
     */
    public static ByteBuffer mapUriToBuffer(Context context, CancellationSignal cancellationSignal, Uri resUri) {
        ContentResolver resolver = context.getContentResolver();
        // Try-with-resources closes the descriptor and the stream. The mapping stays valid after
        // the channel is closed. A missing file arrives as an IOException, so the method returns
        // null.
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(resUri, "r", cancellationSignal)) {
            if (fd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(fd.getFileDescriptor())) {
                final FileChannel channel = fis.getChannel();

                final long size = channel.size();

                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) { // parcelFileDescriptor / fileInputStream
            return null;
        }
    }

    private static ByteBuffer mapFileToBuffer(File file) {
        ByteBuffer buf = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                // channel로 file의 size를 얻는다.
                final FileChannel channel = fis.getChannel();
                long size = channel.size();
                buf = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            buf = null;
        }
        return buf;
    }

    /**
     * Accepts null, so callers can pass a stream that never got opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Close는 quiet를 함(ignore를 하는 것임)
            }
        }
    }


}
