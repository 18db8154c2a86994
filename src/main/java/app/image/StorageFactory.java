/*
 * Maps a storage type code to a singleton store. Code 1 gives the memory store, code 2 gives the
 * preferences store built with this factory's context, and any other code gives null.
 */
package app.image;

import android.content.Context;

/** 存储工厂类 */
public class StorageFactory {

    // TAG
    public static final String TAG = "StorageFactory";

    private final Context context;

    public StorageFactory(Context context) {
        this.context = context;
    }

    
    public synchronized KeyValueStore getStorage(int type) {
        
        switch (type) {
            case 1:
                return MemoryStorage.getInstance();
            case 2:
                return PrefStorage.getInstance(context);
            default:
                break;
        }

        return null;
    }
}
