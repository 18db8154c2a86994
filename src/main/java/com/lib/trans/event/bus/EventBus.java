/*
 * Task queue that accepts tasks only while started, records them in an active set, tells listeners
 * about each add, and hands them to a worker thread through a priority queue. Tasks with a
 * non-empty id run one at a time: the first goes to the ready queue, and later ones with the same
 * id wait in a per-id queue until finishTask promotes one. start builds a fresh executor and
 * worker, and stop shuts both down and clears every queue, so submit has to follow start. Filters
 * pick out active tasks to list or cancel.
 */
package com.lib.trans.event.bus;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EventBus {
    /**
     * Feeds task.sequence and is reset to 0 by stop, so numbering restarts at 1 after each start.
     */
    private final AtomicInteger idCounter = new AtomicInteger();
    private final TaskDispatcher dispatcher;
    /**
     * Each submitted task stays here until finishTask removes it or stop clears it; stop also
     * resets all the other queues under this lock.
     */
    final Set<Task<?, ?>> activeTasks = new HashSet();
    /**
     * Ordered by Task's natural ordering, so tasks must be Comparable; this queue is handed to the
     * worker thread.
     */
    final PriorityBlockingQueue<Task<?, ?>> readyQueue = new PriorityBlockingQueue();
    /**
     * Per-id wait lists: a key mapped to null means one task with that id is in flight and none
     * wait, and a missing key means none is in flight.
     */
    final Map<String, Queue<Task<?, ?>>> keyedQueues = new HashMap();
    private TaskWorkerThread worker;
    private ExecutorService executor;
    final List<TaskListener> listeners = new ArrayList();
    /**
     * Set only after the worker has started; while it is false, submit returns null.
     */
    private boolean running = false;

    public EventBus(TaskDispatcher resultHandler) {
        this.dispatcher = resultHandler;
    }

    /**
     * Removes a task from the active set and reports the new count. For a task with an id, it then
     * readies the next waiting task with that id, or removes the key when none wait. Example for
     * id x, with A in flight and B and C waiting: finishing A readies B, finishing B readies C,
     * and finishing C removes x.
     */
    private <I, O> void finishTask(Task<I, O> task) {
        synchronized (this.activeTasks) {
            this.activeTasks.remove(task);
        }

        synchronized (this.listeners) {
            // Callbacks run while the listener lock is held, so a callback that adds or removes a
            // listener makes this loop throw ConcurrentModificationException.
            for (TaskListener listener : this.listeners) {
                listener.onTaskRemoved(task, this.getTaskCount());
            }
        }

        if (TextUtils.isEmpty(task.getId())) {
            return;
        }

        synchronized (this.keyedQueues) {
            String key = task.getId();
            Queue<Task<?, ?>> waitingTasks = this.keyedQueues.get(key);
            if (waitingTasks != null && !waitingTasks.isEmpty()) {
                Task<?, ?> nextTask = waitingTasks.poll();
                this.readyQueue.add(nextTask);
            } else {
                this.keyedQueues.remove(key);
            }

        }
    }

    private int nextId() {
        return this.idCounter.incrementAndGet();
    }

    /**
     * Returns null without queuing when the bus is not started; otherwise it registers the task,
     * tells listeners a count that includes it, and queues it by id.
     */
    public <I, O> Task<I, O> submit(Task<I, O> task) {
        if (!this.running) {
            return null;
        } else {
            task.setPool(this);
            task.sequence = this.idCounter.incrementAndGet();
            synchronized (this.activeTasks) {
                this.activeTasks.add(task);
            }

            synchronized (this.listeners) {
                for (TaskListener listener : this.listeners) {
                    listener.onTaskAdded(task, this.getTaskCount());
                }
            }

            this.enqueue(task);
            return task;
        }
    }

    protected ExecutorService createExecutor() {
        // Seven core threads with an unbounded deque, so the pool never grows past seven and extra
        // tasks wait in the deque; subclasses may override this.
        return new ThreadPoolExecutor(7, 10, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque());
    }

    public int getTaskCount() {
        return this.activeTasks.size();
    }

    /**
     * A restart discards the previous worker, executor and every pending task; if building fails,
     * stop runs again and running stays false.
     */
    public synchronized void start() {
        this.stop();

        try {
            this.executor = this.createExecutor();
            this.worker = new TaskWorkerThread(this.readyQueue, this.executor, this.dispatcher);
            this.worker.start();
            this.running = true;
        } catch (Exception e) {
            this.stop();
        }

    }

    public synchronized void stop() {
        this.running = false;
        if (this.worker != null) {
            this.worker.stopWorker();
        }

        if (this.executor != null) {
            // shutdownNow interrupts running threads, and the list of pending runnables it returns
            // is dropped.
            this.executor.shutdownNow();
        }

        synchronized (this.activeTasks) {
            this.activeTasks.clear();
            this.readyQueue.clear();
            this.keyedQueues.clear();
            this.idCounter.set(0);
        }
    }

    // Tasks sharing an id run one after another; later ones wait in the keyed queue.
    private <I, O> Task<I, O> enqueue(Task<I, O> task) {
        if (TextUtils.isEmpty(task.getId())) {
            this.readyQueue.add(task);
            return task;
        } else {
            synchronized (this.keyedQueues) {
                String key = task.getId();
                // containsKey is true even when the value is null, so the second task with an id
                // starts the wait list and later ones join it.
                if (this.keyedQueues.containsKey(key)) {
                    Queue waitingTasks = this.keyedQueues.get(key);
                    if (waitingTasks == null) {
                        // This wait list is ordered by Task's natural ordering, not by the order
                        // tasks arrive.
                        waitingTasks = new PriorityQueue();
                    }

                    waitingTasks.add(task);
                    this.keyedQueues.put(key, waitingTasks);
                } else {
                    // Null marks the id as busy without creating a list.
                    this.keyedQueues.put(key, null);
                    this.readyQueue.add(task);
                }

                return task;
            }
        }
    }

    public void cancelAll() {
        this.cancelTasks(new MatchAllFilter(this));
    }

    public List<Task<?, ?>> findTasks(TaskFilter filter) {
        // The copy is filled under the lock, so callers can iterate it while tasks come and go.
        List<Task<?, ?>> matched = new LinkedList<>();
        synchronized (this.activeTasks) {
            for (Task<?, ?> task : this.activeTasks) {
                if (filter.matches(task)) {
                    matched.add(task);
                }
            }
        }
        return matched;
    }

    /**
     * Only calls cancel; matched tasks stay in the active set until they finish.
     */
    public void cancelTasks(TaskFilter filter) {
        synchronized (this.activeTasks) {
            for (Task<?, ?> task : this.activeTasks) {
                if (filter.matches(task)) {
                    task.cancel();
                }
            }
        }
    }

    public List<Task<?, ?>> getAllTasks() {
        return this.findTasks(new AcceptAllFilter(this));
    }

    public void cancelByOwner(Object owner) {
        this.cancelTasks(new TaskDataMatcher(this, owner));
    }

    public List<Task<?, ?>> findByOwner(Object owner) {
        return this.findTasks(new TaskDataFilter(this, owner));
    }

    public void cancelByTag(String id) {
        this.cancelTasks(new TaskIdMatcher(this, id));
    }

    public List<Task<?, ?>> findByTag(String id) {
        return this.findTasks(new TaskIdFilter(this, id));
    }

    public <I, O> void addListener(TaskListener<I, O> listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public <I, O> void removeListener(TaskListener<I, O> listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    public interface TaskFilter {
        boolean matches(Task<?, ?> task);
    }

    public interface TaskListener<I, O> {
        void onTaskAdded(Task<I, O> task, int count);

        void onTaskRemoved(Task<I, O> task, int count);
    }
}
