package selrotia.searchresources;

import java.util.Set;

/**
 * Who uses a process file: the process models, process chains and processes (as VProzess) that
 * refer to it, as file paths; null for none.
 */
class ProcessUsage
{
	String path;

	Set<String> models;

	Set<String> chains;

	Set<String> vprocesses;

	int modelCount()
	{
		return models != null ? models.size() : 0;
	}

	int chainCount()
	{
		return chains != null ? chains.size() : 0;
	}

	int vprocessCount()
	{
		return vprocesses != null ? vprocesses.size() : 0;
	}
}
