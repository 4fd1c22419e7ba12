package core.util;

/**
 * Releases a SingleInstanceLock (and deletes its lock file) when the JVM shuts down.
 */
class ShutdownHook extends Thread
{
	private final SingleInstanceLock lock;

	ShutdownHook(SingleInstanceLock lock_)
	{
		this.lock = lock_;
	}

	@Override
	public void run()
	{
		lock.release();
	}
}
