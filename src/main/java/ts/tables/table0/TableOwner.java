package ts.tables.table0;

import java.awt.event.ActionListener;

/**
 * Owner of a value list with transfer buttons (TransferButtonPanel): receives the commands ADD,
 * ADDALL, REMOVE and REMOVEALL.
 */
public interface TableOwner extends ActionListener {
}
