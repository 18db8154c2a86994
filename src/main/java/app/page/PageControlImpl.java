/*
 * Keeps a back stack of PageRecords and drives their page lifecycles inside one SingleActivity
 * through a queue of PageTransition jobs. Each navigation method updates pageStack at once,
 * enqueues transitions, then posts this Runnable to the Handler. Each run call advances only the
 * head transition by one lifecycle step and reposts itself while work remains, so the steps
 * interleave with other main-loop messages. Transitions finish in the order they were enqueued,
 * because a head is removed only at its final step or when its record has no activity. Nothing
 * advances until setSingleActivity supplies a host.
 */
package app.page;

import android.net.Uri;
import android.os.Handler;

import com.lib.control.activity.SingleActivity;
import com.lib.control.page.PageActivity;

import app.log.LogRegistry;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class PageControlImpl implements PageControl, Runnable {
    private static final String TAG = "PageControlImpl";

    /**
     * One queued job: target decides where the lifecycle stops, and step is the next step to run,
     * which run overwrites as it advances.
     */
    public static class PageTransition {
        /**
         * JUMP and RESTORE run construct, create, start, resume; FREEZE runs saveInstanceState,
         * pause, stop, then detaches the instance; FINISH runs pause, stop, destroy.
         */
        public enum TransitionTarget {
            TARGET_JUMP,
            TARGET_RESTORE,
            TARGET_FREEZE,
            TARGET_FINISH,
        }

        public enum LifecycleStep {
            construct,
            create,
            start,
            resume,
            saveInstanceState,
            pause,
            stop,
            destroy,
        }

        public LifecycleStep step;
        public TransitionTarget target;
        public PageRecord record;

        public PageTransition(TransitionTarget target, LifecycleStep step, PageRecord record) {
            this.target = target;
            this.step = step;
            this.record = record;
        }
    }

    /**
     * Host for every page instance; run returns without doing anything while this is null.
     */
    private SingleActivity singleActivity;
    /**
     * Top is the current page; the navigation methods change it synchronously, ahead of the queued
     * lifecycle work.
     */
    private Stack<PageRecord> pageStack = new Stack<>();
    /**
     * FIFO of transitions; only the head is worked on, so a later page cannot start before an
     * earlier one finishes its steps.
     */
    private Queue<PageTransition> pendingSteps = new LinkedList<>();
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so run
     * executes on that thread.
     */
    private Handler handler = new Handler();

    public void setSingleActivity(SingleActivity singleActivity) {
        this.singleActivity = singleActivity;
    }

    @Override
    public void startPage(Uri uri, Class<? extends PageActivity> pageClass) {
        LogRegistry.getLogger().debug(TAG, "startPage");
        // The current top is frozen before the new page is built; queued first, it reaches stop
        // before the new page's create. Example: stack [A] gives queue [FREEZE A, JUMP B] and
        // stack [A, B].
        if (!pageStack.isEmpty()) {
            PageRecord record = pageStack.peek();
            PageTransition transition = new PageTransition(PageTransition.TransitionTarget.TARGET_FREEZE,
                    PageTransition.LifecycleStep.saveInstanceState, record);
            pendingSteps.add(transition);
        }
        PageRecord record = new PageRecord(pageClass);
        record.setUri(uri);
        PageTransition transition = new PageTransition(PageTransition.TransitionTarget.TARGET_JUMP,
                PageTransition.LifecycleStep.construct, record);
        pendingSteps.add(transition);

        // Pushed before any instance exists, so currentPage returns this record while its activity
        // is still null.
        pageStack.push(record);

        // Posting while a chain is already pending starts a second chain of run calls; each call
        // still advances only the head, so the order holds.
        handler.post(this);
    }

    @Override
    public void backToPage(Uri uri, Class<? extends PageActivity> pageClass) {
        LogRegistry.getLogger().info(TAG, "backToPage");
        if (pageStack.isEmpty()) {
            LogRegistry.getLogger().info(TAG, "backToPage --> Page Stack is empty, shouldn't come here !!!");
            return;
        }
        // 查找目标页面
        boolean foundPage = false;
        // Scans from the bottom (index 0) only to confirm the class is present, so nothing is
        // popped when it is absent.
        for (int i = 0; i < pageStack.size(); i++) {
            if (pageStack.get(i).pageClass.equals(pageClass)) {
                foundPage = true;
                break;
            }
        }
        if (!foundPage) {   // 没有目标页面则直接return
            return;
        }
        // 有则弹出栈顶直到停留在目标页面
        while (!pageStack.isEmpty()) {
            PageRecord record = pageStack.peek();
            if (record.pageClass.equals(pageClass)) {   // 到达目标页面
                PageTransition transition = new PageTransition(PageTransition.TransitionTarget.TARGET_RESTORE,
                        PageTransition.LifecycleStep.construct, record);
                pendingSteps.add(transition);
                break;
            } else {
                pageStack.pop();
                PageTransition transition = new PageTransition(PageTransition.TransitionTarget.TARGET_FINISH,
                        PageTransition.LifecycleStep.pause, record);
                // A record already marked stopped gets only destroy; if a freeze detached its
                // activity, run just drops the transition.
                if (record.getState() == PageRecord.PageState.stopped) {
                    transition.step = PageTransition.LifecycleStep.destroy;
                }
                pendingSteps.add(transition);
            }
        }
        handler.post(this);
    }

    @Override
    public void run() {
        // Returns without reposting, so queued steps wait for the next navigation call to post
        // again.
        if (pendingSteps.isEmpty()) {
            return;
        }
        if (singleActivity == null) {
            return;
        }
        // Peeked, not polled: the head stays queued across several run calls until its last step.
        PageTransition transition = pendingSteps.peek();
        switch (transition.step) {
            case construct: {
                // 实例化
                PageActivity activity;
                try {
                    // Needs an accessible no-arg constructor; any failure is rethrown, leaving
                    // this transition at the head of the queue.
                    activity = transition.record.pageClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                // Links the instance, the host and the record both ways before create runs in a
                // later message.
                singleActivity.setPageActivity(activity);
                activity.setSingleActivity(singleActivity);
                activity.setPageRecord(transition.record);
                transition.record.setActivity(activity);

                transition.step = PageTransition.LifecycleStep.create;
            }
            break;
            case create: {
                // No activity means nothing to call (e.g. finishing a frozen page), so the
                // transition is dropped.
                if (transition.record.getActivity() == null) {
                    pendingSteps.poll();
                } else {
                    transition.record.getActivity().create();
                    transition.step = PageTransition.LifecycleStep.start;
                }
            }
            break;
            case start: {
                if (transition.record.getActivity() == null) {
                    pendingSteps.poll();
                } else {
                    transition.record.getActivity().start();
                    transition.step = PageTransition.LifecycleStep.resume;
                }
            }
            break;
            case resume: {
                if (transition.record.getActivity() == null) {
                    pendingSteps.poll();
                } else {
                    transition.record.getActivity().resume();
                    // Resume is the last step for JUMP and RESTORE.
                    pendingSteps.poll();
                }
            }
            break;
            case saveInstanceState: {
                if (transition.record.getActivity() == null) {
                    pendingSteps.poll();
                } else {
                    transition.record.getActivity().saveInstanceState();
                    transition.step = PageTransition.LifecycleStep.pause;
                }
            }
            break;
            case pause: {
                if (transition.record.getActivity() == null) {
                    pendingSteps.poll();
                } else {
                    transition.record.getActivity().pause();
                    transition.step = PageTransition.LifecycleStep.stop;
                }
            }
            break;
            case stop: {
                if (transition.record.getActivity() == null) {
                    pendingSteps.poll();
                } else {
                    transition.record.getActivity().stop();
                    // FREEZE ends here: links are cleared both ways so the record keeps only its
                    // uri and cache, and a later RESTORE constructs a new instance. FINISH goes on
                    // to destroy.
                    if (PageTransition.TransitionTarget.TARGET_FREEZE == transition.target) {
                        transition.record.getActivity().setSingleActivity(null);
                        transition.record.getActivity().setPageRecord(null);
                        transition.record.setActivity(null);
                        pendingSteps.poll();
                    } else if (PageTransition.TransitionTarget.TARGET_FINISH == transition.target) {
                        transition.step = PageTransition.LifecycleStep.destroy;
                    }
                }
            }
            break;
            case destroy: {
                if (transition.record.getActivity() == null) {
                    pendingSteps.poll();
                } else {
                    transition.record.getActivity().destroy();
                    // Only the record's reference is cleared here; the instance's own host and
                    // record links are left as they are.
                    transition.record.setActivity(null);
                    pendingSteps.poll();
                }
            }
            break;
        }
        // Reposts only while work remains, which ends the chain once the queue drains.
        if (!pendingSteps.isEmpty()) {
            handler.post(this);
        }
    }

    @Override
    public void finishAndStartPage(Uri uri, Class<? extends PageActivity> pageClass) {
        LogRegistry.getLogger().debug(TAG, "finishAndStartPage");
        if (pageStack.isEmpty()) {
            LogRegistry.getLogger().info(TAG, "backToPage --> Page Stack is empty, shouldn't come here !!!");
            return;
        }
        // The old top is finished, not frozen, so the new page takes its place at the same depth.
        // Example: [A, B] queues FINISH B, JUMP C and leaves [A, C].
        if (!pageStack.isEmpty()) {
            PageRecord record = pageStack.pop();
            PageTransition transition = new PageTransition(PageTransition.TransitionTarget.TARGET_FINISH,
                    PageTransition.LifecycleStep.pause, record);
            pendingSteps.add(transition);
        }
        PageRecord record = new PageRecord(pageClass);
        record.setUri(uri);
        PageTransition transition = new PageTransition(PageTransition.TransitionTarget.TARGET_JUMP,
                PageTransition.LifecycleStep.construct, record);
        pendingSteps.add(transition);
        pageStack.push(record);
        handler.post(this);
    }

    /**
     * Counts records, including ones whose instances are not yet constructed or were detached.
     */
    public int getPageCount() {
        return pageStack.size();
    }

    @Override
    public void finishPage(Uri uri) {
        LogRegistry.getLogger().info(TAG, "finishPage");
        if (pageStack.isEmpty()) {
            LogRegistry.getLogger().info(TAG, "backToPage --> Page Stack is empty, shouldn't come here !!!");
            return;
        }
        // The top is finished; if a page remains below, it is rebuilt with RESTORE after the
        // finish completes. Example: [A, B] queues FINISH B, RESTORE A. If the stack empties, no
        // page is constructed.
        PageRecord record = pageStack.pop();
        PageTransition transition = new PageTransition(PageTransition.TransitionTarget.TARGET_FINISH,
                PageTransition.LifecycleStep.pause, record);
        if (pageStack.isEmpty()) {
            pendingSteps.add(transition);
        } else {
            pendingSteps.add(transition);
            record = pageStack.peek();
            transition = new PageTransition(PageTransition.TransitionTarget.TARGET_RESTORE,
                    PageTransition.LifecycleStep.construct, record);
            pendingSteps.add(transition);
        }
        handler.post(this);
    }

    /**
     * May return a record whose activity is still null while its construct step is pending.
     */
    public PageRecord currentPage() {
        if (!pageStack.isEmpty()) {
            return pageStack.peek();
        }
        return null;
    }

    public void emptyStack() {
        LogRegistry.getLogger().info(TAG, "emptyStack");
        if (pageStack.isEmpty()) {
            LogRegistry.getLogger().info(TAG, "backToPage --> Page Stack is empty, shouldn't come here !!!");
            return;
        }
        {
            // Only the top page gets lifecycle calls; its cache is not torn down here.
            PageRecord record = pageStack.pop();
            PageTransition transition = new PageTransition(PageTransition.TransitionTarget.TARGET_FINISH,
                    PageTransition.LifecycleStep.pause, record);
            pendingSteps.add(transition);
        }

        // The remaining pages are popped without lifecycle calls: each cache's server gets
        // onDestroy, attributes are cleared, and the DatabaseManager entry for the pageId is
        // removed. Example: [A, B, C] queues FINISH C and cleans B, then A.
        while (!pageStack.isEmpty()) {
            PageRecord record = pageStack.pop();
            if (record.cache != null) {
                LogRegistry.getLogger().debug(TAG, "emptyStack clear page cache: " + record.pageClass.getName());
                if (record.cache.server != null) {
                    LogRegistry.getLogger().debug(TAG, "emptyStack destroy page server: " + record.pageClass.getName());
                    record.cache.server.onDestroy();
                    record.cache.server = null;
                }
                record.cache.attributes.clear();
                // With attributes nulled, this cache object cannot be used again.
                record.cache.attributes = null;
            }
            DatabaseManager.getInstance().removeCache(record.pageId);
        }
        handler.post(this);
    }
}
