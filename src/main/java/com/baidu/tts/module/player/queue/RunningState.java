/*
 * Running state of the play queue, together with the consumer that moves messages from the bounded
 * queue to the PlayerRouter on the single pool thread. put in this state only enqueues, and it
 * blocks while 100 messages are waiting. The consumer takes each message, waits while the queue is
 * paused and then forwards it. stop and destroy switch to the pool state and shut the executor
 * down through stopExecutor, which interrupts the consumer. destroy then has the pool state drop
 * the queue and return to the start state.
 */
package com.baidu.tts.module.player.queue;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.data.EngineMessage;
import com.baidu.tts.data.Utterance;
import com.baidu.tts.engine.router.PlayerRouter;
import com.baidu.tts.lifecycle.AbstractLifecycle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 播放队列运行状态
 * <p/>
 */
public class RunningState extends PlayQueueState {

	/**
	 * 消费者，维护命令队列的消费
	 */
	public class QueueConsumer implements Runnable {
		/**
		 * Utterance of the message taken last; the pause listener reads it when reporting, and it
		 * is null for a null message.
		 */
		private Utterance utterance;

		@Override
		public void run() {
			LoggerProxy.d("PQRunningState", "enter run");

			// Executor and queue are read once when the run begins, so a later setExecutor or
			// setQueue does not reach a consumer that is already running.
			final ExecutorService executor = getExecutor();
			LinkedBlockingQueue<EngineMessage> queue = getQueue();

			EngineMessage engineMessage = null;
			while (executor != null && !executor.isShutdown()) {
				try {
					LoggerProxy.d("PQRunningState", "before take");
					// Blocks until a message arrives. An interrupt from shutdownNow ends the loop
					// through handleInterrupt.
					engineMessage = queue.take();
					LoggerProxy.d("PQRunningState", "after take");
				} catch (InterruptedException e) {
					LoggerProxy.d("PQRunningState", "take interruptedException");
					// A take interrupted by shutdown goes to the queue's interrupt handling and
					// ends this consumer.
					playQueue.handleInterrupt();
					break;
				}

				if (engineMessage != null) {
					this.utterance = engineMessage.getUtterance();
				} else {
					this.utterance = null;
				}

				try {
					// The listener reports the pause with the utterance of the message being held
					// back, so the callback can tell which message is waiting.
					playQueue.waitIfPaused(new AbstractLifecycle.PauseListener() {

						@Override
						public void onPause() {
							LoggerProxy.d("PQRunningState", "onPause");
							playQueue.notifyPause(EngineMessage.fromUtterance(QueueConsumer.this.utterance));
						}
					});
				} catch (InterruptedException e) {
					LoggerProxy.d("PQRunningState", "pause interruptedException");
					playQueue.handleInterrupt();
					break;
				}

				if (engineMessage != null) {
					LoggerProxy.d("PQRunningState", "before isInterrupted");
					// The interrupt can arrive after waitIfPaused returns. Returning here keeps a
					// message taken before stop from reaching the router.
					if (Thread.currentThread().isInterrupted()) {
						LoggerProxy.d("PQRunningState", "isInterrupted=true");
						return;
					}
					LoggerProxy.d("PQRunningState", "before put");
					PlayerRouter.getInstance().put(engineMessage);
					LoggerProxy.d("PQRunningState", "after put");
				}
			}
			LoggerProxy.d("PQRunningState", "end run");
		}
	}

	public RunningState(PlayQueue playQueue) {
		super(playQueue);
	}

	@Override
	public void put(EngineMessage engineMessage) {
		LinkedBlockingQueue<EngineMessage> queue = getQueue();
		try {
			// Blocks the caller, not the consumer, while the queue already holds 100 messages,
			// until the consumer takes one.
			queue.put(engineMessage);
		} catch (InterruptedException e) {
			LoggerProxy.d("PQRunningState", "put InterruptedException");
			// If the wait is interrupted, the message is not enqueued.
			playQueue.handleInterrupt();
		}
	}

	@Override
	public void play() {
		PlayerRouter.getInstance().play();
	}

	@Override
	public void start() {
		// The state moves to idle before the inherited start reaches the router.
		setState(playQueue.getIdleState());
		super.start();
	}

	@Override
	public void stop() {
		setState(playQueue.getPoolState());
		// The pool state is set before the executor stops, so the next put or play resumes with a
		// new executor and consumer.
		stopExecutor();
	}

	@Override
	public void destroy() {
		LoggerProxy.d("PQRunningState", "before destroy stop");
		// The executor stops first, so the consumer has ended or timed out before the pool state
		// drops the queue and destroys the players.
		stop();
		LoggerProxy.d("PQRunningState", "after destroy stop");
		playQueue.getPoolState().destroy();
		LoggerProxy.d("PQRunningState", "after destroy destroy");
	}

	public QueueConsumer createConsumer() {
		// As an inner class, each consumer reaches the queue and executor through this state's
		// playQueue.
		return new QueueConsumer();
	}
}
