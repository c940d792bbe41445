/*
 * Single-assignment result holder chained like a JavaScript promise: resolve or reject settles it
 * once, and run() then feeds the stored value through the registered then, catch or finally
 * handler and hands the outcome to the next promise that then created. Handlers run on the thread
 * that settles the promise, or on the registering thread if the promise is already settled. await
 * blocks on this object's monitor until run() calls notifyAll. A promise holds only one handler
 * set and one next promise, so each registration replaces the previous one.
 */
package com.norvanor.utils.java.promise;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程promise
 * 基本和js一致
 */
public class Promise {

    /**
     * Leaves PENDING at most once, because resolve and reject ignore every call after the first.
     */
    private PromiseStatus status = PromiseStatus.PENDING;

    private Object resolvedObject;
    private Object rejectedObject;
    /**
     * Scratch results of the latest run(): the value a handler returned, or a rejection to
     * forward.
     */
    private Object nextResolvedObject;
    private Object nextRejectedObject;

    private PromiseThen thennable;
    private PromiseCatch catchable;
    private PromiseFinally finnable;

    /**
     * Created by each then call; it receives this promise's outcome after the handlers have run.
     */
    private Promise next;

    /**
     * Holding the lock lets run() call notifyAll and keeps settlement from interleaving with
     * handler registration.
     */
    public synchronized void resolve(Object resolvedObject) {
        if (status != PromiseStatus.PENDING) {
            return;
        }
        status = PromiseStatus.RESOLVED;
        this.resolvedObject = resolvedObject;
        run();
    }

    public synchronized void reject(Object rejectedObject) {
        if (status != PromiseStatus.PENDING) {
            return;
        }
        status = PromiseStatus.REJECTED;
        this.rejectedObject = rejectedObject;
        run();
    }

	/**
	 * 阻塞等待Promise变更状态（resolve/reject），无限期等待
	 */
	public void await() throws InterruptedException {
        await(0L);
    }

	/**
	 * 阻塞等待Promise变更状态（resolve/reject），单位为毫秒
	 * @param timeout 超时时间，毫秒为单位，0表示无限期等待
	 */
	public void await(long timeout) throws InterruptedException {
        // A timeout of 0 leaves the budget at 0 ns, and wait(0, 0) has no limit. For example,
        // timeout 1500 gives 1,500,000,000 ns, split into wait(1500, 0).
        boolean keepWaiting = timeout == 0L;
        long leftWaitTimeNano = timeout * 1000000L;
        while(true) {
			if (status != PromiseStatus.PENDING) {
				return;
			}
			// 非无限等待且剩余时长耗尽则退出
			if (!keepWaiting && leftWaitTimeNano <= 0L) {
				return;
			}
			// Status is checked again under the lock, so a settle between the first check and
			// wait() is not missed; the loop also absorbs spurious wakeups.
			synchronized (this) {
				if (status == PromiseStatus.PENDING) {
					long start = System.nanoTime();
					wait(leftWaitTimeNano / 1000000L, (int) (leftWaitTimeNano % 1000000L));
					long end = System.nanoTime();
					if (keepWaiting) {
						continue;
					}
					// 减去已等待时间
					leftWaitTimeNano -= (end - start);
				}
			}
		}
    }

	/**
	 * 返回下一个Promise，链式编程核心
	 *
	 * @param thennable thennable
	 * @param catchable catchable
	 * @param finnable finnable
	 * @return next promise
	 */
    private synchronized Promise then(PromiseThen thennable, PromiseCatch catchable, PromiseFinally finnable) {
        // Overwrites any earlier handlers and next promise; if this promise is already settled,
        // run() calls the new handlers at once on the caller's thread.
        this.thennable = thennable;
        this.catchable = catchable;
        this.finnable = finnable;
        this.next = new Promise();
        run();
        return next;
    }

	/**
	 * 处理上一个promise的resolve事件
	 * 支持resolve与promise嵌套
	 *
	 * @param resolvedObject 上一个promise返回
	 * @param promise 下一个promise
	 */
    private void handleNextResolve(Object resolvedObject, Promise promise) {
        // A Promise returned from a handler is unwrapped, so next settles only when that inner
        // promise does, with its value or error.
        if (resolvedObject instanceof Promise) {
            Promise p = (Promise) resolvedObject;
            p.then(o -> {
				promise.resolve(o);
				return null;
			}).catch_(e -> {
				promise.reject(e);
				return null;
			});
        } else {
			promise.resolve(resolvedObject);
		}
    }

	/**
	 * 方法核心，会在成功后执行，也会在失败后执行，链式调用的核心推动器
	 */
    private void run() {
        // Also reached from then() on a pending promise, so no handler runs before settlement.
        if (status == PromiseStatus.PENDING) {
            return;
        }
        // 用于传递给下一个Promise的数据结果
        nextResolvedObject = null;
        nextRejectedObject = null;
        try {
            if (status == PromiseStatus.RESOLVED) {
            	// 执行promise的then
                if (thennable != null) {
                    nextResolvedObject = thennable.apply(resolvedObject);
                } else {
                    nextResolvedObject = resolvedObject;
                }
            }
            if (status == PromiseStatus.REJECTED) {
				// 执行promise的catch
                if (catchable != null) {
                    // A catch handler recovers: its return value resolves the next promise instead
                    // of rejecting it.
                    nextResolvedObject = catchable.apply(rejectedObject);
                } else {
                    nextRejectedObject = rejectedObject;
                }
            }
            // 执行promise的finally
            if (finnable != null) {
                finnable.run();
            }
            // Wakes threads blocked in await; run() is called only from synchronized methods, so
            // it holds this monitor.
            notifyAll();
        } catch (Throwable e) {
            // A throw from any handler, finally included, rejects next with the throwable and
            // skips the normal hand-off below.
            nextRejectedObject = e;
            notifyAll();
            if (next != null) {
            	// 传递给下一个promise error
            	next.reject(nextRejectedObject);
            }
            return;
        }
        // 链式调用核心代码，开始执行promise的下一个
        if (next != null) {
            // A rejection with no catch passes on unchanged; a resolved value, or a value from
            // catch, goes through handleNextResolve.
            if (status == PromiseStatus.REJECTED && catchable == null) {
            	// 如果一路都没有catch错误，那么继续传递
                next.reject(nextRejectedObject);
            } else {
            	// 执行下一个promise
                handleNextResolve(nextResolvedObject, next);
            }
        }
    }

    public Promise then(PromiseThen thennable) {
        return then(thennable, null, null);
    }

    public Promise catch_(PromiseCatch catchable) {
        return then(null, catchable, null);
    }

    public Promise finally_(PromiseFinally finnable) {
        return then(null, null, finnable);
    }

    /**
     * Unchecked cast: T is whatever type the caller assigns to, so a mismatch fails with
     * ClassCastException at the call site.
     */
    public <T> T getResolvedObject() {
        return (T) resolvedObject;
    }

    public <T> T getRejectedObject() {
        return (T) rejectedObject;
    }

    public PromiseStatus getStatus() {
        return status;
    }

    public boolean isPending() {
        return status == PromiseStatus.PENDING;
    }

    public boolean isResolved() {
        return status == PromiseStatus.RESOLVED;
    }

    public boolean isRejected() {
        return status == PromiseStatus.REJECTED;
    }

    /**
     * 所有的promise，resolve数据结果为所有的promise返回
     *
     * @param others promises
     * @return Promise
     */
    public static Promise all(Promise... others) {
        Promise promise = new Promise();
        int size = others.length;
        Object[] results = new Object[size];
        // Example: with three inputs, the third resolution brings count to 3 and resolves with
        // results in input order, whatever the completion order.
        AtomicInteger count = new AtomicInteger();
        for(int i = 0; i < size; i++) {
        	int j = i;
            // Registering here replaces any continuation already attached to that input promise.
            others[i].then(res -> {
                results[j] = res;
                // Resolves only when every input has resolved; with no inputs it resolves at once,
                // below. The first rejection rejects the combined promise.
                if (count.incrementAndGet() == size) {
                    promise.resolve(results);
                }
				return null;
            }).catch_(e -> {
				promise.reject(e);
				return null;
            });
        }
        if (size == 0) {
            promise.resolve(results);
        }
        return promise;
    }

}
