package selrotia;

/**
 * Runs after a watched frame was deiconified and the main frame restored: brings that frame back
 * in front of the main frame.
 */
class RestoreLastFrameTask implements Runnable
{
	final FrameIconifyLinker linker;

	RestoreLastFrameTask(FrameIconifyLinker linker)
	{
		this.linker = linker;
	}

	@Override
	public void run()
	{
		if (linker.lastFrame != null)
		{
			linker.restoreFrame(linker.lastFrame);
		}
	}
}
