/*
 * Specializes the file tree walker so that every walk uses a FileTreeMouseAdapter tied to the main
 * frame given at construction.
 */
package selrotia;

import selrotia.filetreewalk.FileTreeWalker;
import selrotia.filetreewalk.FileTreeWalker2;

class ChildTreeWalker extends FileTreeWalker
{

    final Main_Frame mainFrame;

    // Konstruktoren ---------------------------------------------------
    ChildTreeWalker(Main_Frame frame, String path)
    {
        super(path);
        mainFrame=frame;
    }

    // Instanz-Methoden ------------------------------------------------
    @Override
    protected FileTreeWalker2 createVisitor()
    {
        // A fresh visitor is made on each call, and every one shares the same frame.
        return new FileTreeMouseAdapter(mainFrame);
    }
}
