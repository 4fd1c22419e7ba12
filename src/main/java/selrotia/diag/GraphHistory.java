/*
 * Keeps an undo/redo history of a GraphPane as serialized snapshots: add records the pane's
 * current graph, while undo and redo move a cursor through the list and import the snapshot found
 * there. Each entry pairs the pane's modified flag at capture time with the exported bytes, so
 * undo and redo restore that flag too.
 */
package selrotia.diag;

import java.util.ArrayList;
import java.util.List;

import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;

public class GraphHistory
{
   GraphPane pane;

   /**
    * Entries are Object[]{Boolean modified, byte[] data}; cursor is the index of the state
    * currently shown, -1 before the first add.
    */
   private List<Object[]> list = new ArrayList<Object[]>();
   private int cursor = -1;
   /**
    * At most 51 entries are kept, so adding a 52nd drops the oldest.
    */
   private int size = 50 + 1;

   public GraphHistory(GraphPane pane)
   {
      this.pane = pane;
   }

   /**
    * A null export adds nothing. If undo moved the cursor back, the entries after it are dropped
    * first: with 5 entries and cursor 2, two entries are removed, the new one is appended and
    * cursor becomes 3.
    */
   public void add()
   {
      if (this.pane == null) return;

      boolean shifted = false;
      boolean added = false;

      boolean modified = this.pane.isModified();

      byte[] data = GraphExportUtil.Instance().exportToByteArray( this.pane, null, null, 1);

      Graph graph = this.pane.getGraph();
      GraphExportUtil.Instance().clearTempProperties(graph);

      if (data != null)
      {
         int sz = this.list.size();
         int last = sz - 1;

         boolean ok = true;

         if (ok)
         {
            added = true;
            Object[] item = {Boolean.valueOf(modified), data};

            if (this.cursor >= last)
            {
               this.list.add(item);
               this.cursor = this.list.size() - 1;
            }
            else if (this.cursor < last)
            {
               // drop the entries after the cursor before appending
               int rem = last - this.cursor;

               for (int ii = 0; ii < rem; ii++)
               {
                  int pos = this.list.size() - 1;
                  this.list.remove(pos);
               }

               this.list.add(item);
               this.cursor = this.list.size() - 1;
            }

            // Over the cap the oldest entry goes: 52 entries become 51 and the cursor points at
            // index 50.
            if (this.list.size() > this.size)
            {
               this.list.remove(0);
               this.cursor = this.list.size() - 1;

               shifted = true;
            }
         }
      }

      String msg = "add " + added;
      if (shifted) msg += ", shifted";

      logState(msg);
   }

   /**
    * Index 0 is the oldest state and cannot be undone past, which is why canUndo requires cursor >
    * 0.
    */
   public void undo()
   {
      boolean ok = canUndo();

      if (ok)
      {
         this.cursor--;
         Object[] item = this.list.get(this.cursor);
         boolean modified = ((Boolean)item[0]).booleanValue();
         byte[] data = (byte[])item[1];

         GraphExportUtil.Instance().importFromByteArray( this.pane, data, null);

         // Restores the flag stored with the snapshot, after the import has run.
         this.pane.setModified(modified);

         GraphExportUtil.Instance().clearTempProperties(this.pane.getGraph());
      }

      String msg = "undo " + ok;
      logState(msg);
   }

   public void redo()
   {
      boolean ok = canRedo();

      if (ok)
      {
         this.cursor++;
         Object[] item = this.list.get(this.cursor);
         boolean modified = ((Boolean)item[0]).booleanValue();
         byte[] data = (byte[])item[1];

         GraphExportUtil.Instance().importFromByteArray( this.pane, data, null);

         this.pane.setModified(modified);

         Graph graph = this.pane.getGraph();
         GraphExportUtil.Instance().clearTempProperties(graph);
      }

      String msg = "redo " + ok;
      logState(msg);
   }

   public boolean canUndo()
   {
      int sz = this.list.size();
      boolean rc = false;

      if (sz > 0)
      {
         rc = (this.cursor > 0);
      }

      return rc;
   }

   public boolean canRedo()
   {
      boolean rc = false;

      int sz = this.list.size();

      if (sz < 1) return rc;

      rc = (this.cursor < (sz - 1));

      return rc;
   }

   private void logState(String txt)
   {
      int sz = this.list.size();
      int last = sz - 1;

      System.out.println("GraphHistory: lastIdx=" + last + ", cursor=" + this.cursor + ", txt=" + txt);
   }

   /** marks every entry as modified except the one at the cursor */
   public void refreshModifiedFlags()
   {
      // Afterwards, moving away from the cursor entry restores modified=true and returning to it
      // restores false.
      int j = this.list.size();

      for (int ii = 0; ii < j; ii++)
      {
         Object[] item = this.list.get(ii);
         item[0] = Boolean.TRUE;

         if (ii == this.cursor) item[0] = Boolean.FALSE;
      }
   }

   public void clearHistory()
   {
      // The cursor is left as is, yet add still appends, because any cursor is at least the -1
      // last index of an empty list, and it then sets cursor to 0.
      this.list.clear();
   }
}
