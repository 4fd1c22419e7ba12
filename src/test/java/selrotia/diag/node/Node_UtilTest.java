package selrotia.diag.node;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Node_UtilTest
{
	@Test
	public void typeNamesAndNumbersMatch()
	{
		assertEquals(Node_Util.WKDU_Node_CType, Node_Util.convertNodeCType("WKDU_Node"));
		assertEquals("RectDownE_Node", Node_Util.convertNodeCType(Node_Util.RectDownE_Node_CType));
		// the archive finds the template's table node by its type number
		assertEquals(Node_Util.Table_Node_CType,
			Node_Util.convertNodeCType(Node_Util.getNodeCTypeString(new Table_Node(), "")));
	}
}
