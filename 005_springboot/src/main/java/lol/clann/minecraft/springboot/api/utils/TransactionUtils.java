/*
 * Thin static helpers over Spring's transaction support. The register methods attach a callback to
 * one phase of the current thread's transaction synchronization, each with an optional order that
 * defaults to Integer.MAX_VALUE. The remaining methods act on the status of the transaction that
 * Spring's transaction interceptor is currently running. Every method must be called inside an
 * active transaction on the calling thread: registerSynchronization throws IllegalStateException
 * when synchronization is inactive, and currentTransactionStatus throws NoTransactionException
 * when no transaction is in progress.
 */
package lol.clann.minecraft.springboot.api.utils;

import java.util.function.Consumer;

import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class TransactionUtils {

    public static void registerSuspendListener(Runnable callback) {
        // Integer.MAX_VALUE is the lowest precedence, so these listeners run after any registered
        // with a smaller order.
        registerSuspendListener(Integer.MAX_VALUE, callback);
    }

    public static void registerSuspendListener(int order, Runnable callback) {
        // Each call registers a new adapter object, so registering the same callback twice makes
        // it run twice.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public int getOrder() {
                return order;
            }

            @Override
            public void suspend() {
                // suspend fires when this transaction is suspended, for example when an inner call
                // starts a new transaction.
                callback.run();
            }
        });
    }

    public static void registerResumeListener(Runnable callback) {
        registerResumeListener(Integer.MAX_VALUE, callback);
    }

    public static void registerResumeListener(int order, Runnable callback) {
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public int getOrder() {
                return order;
            }

            @Override
            public void resume() {
                // resume fires when a previously suspended transaction is reinstated on the
                // thread.
                callback.run();
            }
        });
    }

    public static void registerFlushListener(Runnable callback) {
        registerFlushListener(Integer.MAX_VALUE, callback);
    }

    public static void registerFlushListener(int order, Runnable callback) {
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public int getOrder() {
                return order;
            }

            @Override
            public void flush() {
                // flush fires when the transaction's underlying session is flushed, for example
                // through flush() below.
                callback.run();
            }
        });
    }

    public static void registerBeforeCommitListener(Consumer<Boolean> callback) {
        registerBeforeCommitListener(Integer.MAX_VALUE, callback);
    }

    public static void registerBeforeCommitListener(int order, Consumer<Boolean> callback) {
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public int getOrder() {
                return order;
            }

            @Override
            public void beforeCommit(boolean readOnly) {
                // readOnly reports whether the transaction is read-only; an exception thrown from
                // the callback propagates to the code performing the commit.
                callback.accept(readOnly);
            }
        });
    }

    public static void registerAfterCommitListener(Runnable callback) {
        registerAfterCommitListener(Integer.MAX_VALUE, callback);
    }

    public static void registerAfterCommitListener(int order, Runnable callback) {
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public int getOrder() {
                return order;
            }

            @Override
            public void afterCommit() {
                // afterCommit runs only after a successful commit, whereas afterCompletion also
                // runs after a rollback.
                callback.run();
            }
        });
    }

    public static void registerBeforeCompletionListener(Runnable callback) {
        registerBeforeCompletionListener(Integer.MAX_VALUE, callback);
    }

    public static void registerBeforeCompletionListener(int order, Runnable callback) {
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public int getOrder() {
                return order;
            }

            @Override
            public void beforeCompletion() {
                callback.run();
            }
        });
    }

    public static void registerAfterCompletionListener(Consumer<Integer> callback) {
        registerAfterCompletionListener(Integer.MAX_VALUE, callback);
    }

    public static void registerAfterCompletionListener(int order, Consumer<Integer> callback) {
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public int getOrder() {
                return order;
            }

            @Override
            public void afterCompletion(int status) {
                // The status is STATUS_COMMITTED (0), STATUS_ROLLED_BACK (1) or STATUS_UNKNOWN (2)
                // from TransactionSynchronization.
                callback.accept(status);
            }
        });
    }


    public static void setRollbackOnly() {
        // Marks the transaction so that its outcome is a rollback instead of a commit, without
        // throwing an exception.
        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
    }

    public static void flush() {
        TransactionAspectSupport.currentTransactionStatus().flush();
    }

    public static boolean hasSavepoint() {
        return TransactionAspectSupport.currentTransactionStatus().hasSavepoint();
    }

    public static boolean isCompleted() {
        return TransactionAspectSupport.currentTransactionStatus().isCompleted();
    }

    public static boolean isNewTransaction() {
        return TransactionAspectSupport.currentTransactionStatus().isNewTransaction();
    }

    public static boolean isRollbackOnly() {
        return TransactionAspectSupport.currentTransactionStatus().isRollbackOnly();
    }

    public static Object createSavepoint() {
        // The returned savepoint is opaque and must be passed back to releaseSavepoint or
        // rollbackToSavepoint; it requires nested-transaction support from the transaction
        // manager.
        return TransactionAspectSupport.currentTransactionStatus().createSavepoint();
    }

    public static void releaseSavepoint(Object savepoint) {
        TransactionAspectSupport.currentTransactionStatus().releaseSavepoint(savepoint);
    }

    public static void rollbackToSavepoint(Object savepoint) {
        TransactionAspectSupport.currentTransactionStatus().rollbackToSavepoint(savepoint);
    }
}
