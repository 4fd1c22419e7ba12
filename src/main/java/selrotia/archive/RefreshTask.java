package selrotia.archive;

/**
 * userEdited is false only while populate runs, then true again.
 */
class RefreshTask implements Runnable {

    final TextChangeListener listener;

    RefreshTask(TextChangeListener listenerRef) {
        listener = listenerRef;
    }

    @Override
    public void run() {
        // repopulate the panel with the flag cleared, then set it again
        listener.form.userEdited = false;
        // populate with existing data (entered by user)
        listener.form.populate(null, false);
        listener.form.userEdited = true;
    }

}
