/*
 * Drains SpCache's queue of pending edits on the owner's single-thread executor, applies each one
 * to a single SharedPreferences.Editor and commits once at the end. The owner's committing flag
 * stays set during the drain, so enqueue does not schedule more tasks while this one runs. The
 * edit given to the constructor is not read; the loop takes every queued edit from the shared
 * queue in arrival order.
 */
package app.image;

import android.content.SharedPreferences;

import app.log.LogRegistry;

import java.util.Set;

class EditCommitTask implements Runnable {

    final SpCache owner;
    final SpCache.PendingEdit edit;

    EditCommitTask(SpCache owner, SpCache.PendingEdit edit) {
        this.owner = owner;
        this.edit = edit;
    }

    @Override
    public void run() {
        // Set before draining so that edits queued from other threads join this drain instead of
        // starting another task.
        owner.committing = true;
        boolean needCommit = false;
        SharedPreferences.Editor editor = owner.prefs.edit();

        while (owner.pending.size() > 0) {
            // Taking from the front applies edits in queue order, so when two edits share a key
            // the later one wins in the editor.
            SpCache.PendingEdit e = owner.pending.remove(0);
            // Action 1 means remove. Any other action writes by type code; an unknown code writes
            // nothing but still sets needCommit.
            if (e.action == 1) {
                editor.remove(e.key);
            } else {
                switch (e.type) {

                    case SpCache.PendingEdit.TYPE_INT:
                        editor.putInt(e.key, (Integer) e.value);
                        break;
                    case SpCache.PendingEdit.TYPE_FLOAT:
                        editor.putFloat(e.key, (Float) e.value);
                        break;
                    case SpCache.PendingEdit.TYPE_BOOLEAN:
                        editor.putBoolean(e.key, (Boolean) e.value);
                        break;
                    case SpCache.PendingEdit.TYPE_STRING:
                        editor.putString(e.key, (String) e.value);
                        break;
                    case SpCache.PendingEdit.TYPE_LONG:
                        editor.putLong(e.key, (Long) e.value);
                        break;
                    case SpCache.PendingEdit.TYPE_STRING_SET:
                        editor.putStringSet(e.key, (Set<String>) e.value);
                        break;
                }
            }
            needCommit = true;
        }

        // False only when the queue was already empty, for example when an earlier task drained
        // the edits this task was submitted for.
        if (needCommit) {
            try {
                // Writes synchronously on the executor thread; if it throws, the failure is only
                // logged, and the drained edits have already left the queue.
                editor.commit();
            } catch (Exception e) {
                LogRegistry.getLogger().log("cachesp", "do shared faild");
            }
        }
        owner.committing = false;
        // Edits queued while the flag was still set got no task of their own, so take them now.
        if (owner.pending.size() > 0) {
            run();
        }
    }

}
