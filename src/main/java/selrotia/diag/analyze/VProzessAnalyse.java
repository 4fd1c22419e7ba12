package selrotia.diag.analyze;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;

/**
 * Splits the steps of a process into its process complexes for the process documentation.
 */
public class VProzessAnalyse
{
	private static VProzessAnalyse instance;

	public static synchronized VProzessAnalyse Instance()
	{
		if (instance == null)
		{
			instance = new VProzessAnalyse();
		}
		return instance;
	}

	/**
	 * The process complexes: each is {role text, ArrayList of its step nodes}, a run of
	 * consecutive steps in the same swimlane (role "" without swimlanes). byFlow orders the steps
	 * along the flow and numbers them (NODE.NUM, see DiagAnalyze2), else they go top to bottom,
	 * left to right.
	 */
	public ArrayList<Object[]> getProzessKomplexe(Graph graph, boolean byFlow)
	{
		ArrayList<Object[]> komplexe = new ArrayList<Object[]>();
		if (graph == null)
		{
			return komplexe;
		}
		DiagAnalyze2 analyze = new DiagAnalyze2();
		List<Node> nodes = byFlow ? analyze.getSortedNodesList0(graph) : analyze.getNodesByPosition(graph, true);
		String lastRolle = null;
		ArrayList<Node> steps = null;
		for (Node node : nodes)
		{
			if (!AnalyzeNodeUtil.Instance().isStepNode(node))
			{
				continue;
			}
			Point2D corner = new Point2D.Double(node.getBoundsRef().getX(), node.getBoundsRef().getY());
			String rolle = graph.findSwimlaneRolleText(corner, true);
			rolle = rolle != null ? rolle : "";
			if (steps == null || !rolle.equals(lastRolle))
			{
				steps = new ArrayList<Node>();
				komplexe.add(new Object[] {rolle, steps});
				lastRolle = rolle;
			}
			steps.add(node);
		}
		return komplexe;
	}
}
