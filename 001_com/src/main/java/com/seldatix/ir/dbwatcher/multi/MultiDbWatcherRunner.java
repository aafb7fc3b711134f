/*
 * Runs registered DbWatcher collect jobs on a fixed number of worker threads and records the
 * summed counts. Each job is grouped under a key derived from its data source URL, and each
 * group's list is kept sorted by watcher id. Registration must finish before run(), which sets
 * every group's load to zero and then starts the workers and a watchman thread. Each worker keeps
 * calling retrieveJob, which picks the least-loaded group that still has work. Per-job counts
 * merge into one shared result, which is written to a properties file once run finishes without
 * throwing.
 */
package com.seldatix.ir.dbwatcher.multi;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.dbwatcher.DbWatcher;
import com.seldatix.ir.dbwatcher.DbWatcherRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class MultiDbWatcherRunner
{
	public enum Type
	{
		FULL,
		AUTO_INC,
		MANUAL_INC,
		FIELD_UPDATE
	}

	/**
	 * Pending jobs per connection key; retrieveJob removes jobs from the front of each list.
	 */
	LinkedHashMap<JobParameter.ConnectionKey, LinkedList<JobParameter>> queue;
	
	/**
	 * Jobs currently running per connection key. initializeStatus fills it, so every key must
	 * already be registered when run starts.
	 */
	LinkedHashMap<JobParameter.ConnectionKey, Integer> status;
	
	/**
	 * Number of worker threads, at least one.
	 */
	int threadFactor;
	
	Type type;

	String collection;
	
	private static final String RECORD_FILE = "record.properties";

	/**
	 * Shared totals that every worker merges into.
	 */
	MultiDbWatcherResult result = null;
	
	private String baseDirectory;
	
	/**
	 * Consulted only for the FULL type, where it selects pipeFullCollect and passes threadFactor
	 * along.
	 */
	private boolean usePipe;
	
	public MultiDbWatcherRunner(String collection, int threadFactor, Type type, String baseDirectory)
	{
		this(collection, threadFactor, type, baseDirectory, false);
	}
	
	public MultiDbWatcherRunner(String collection, int threadFactor, Type type, String baseDirectory, boolean usePipe)
	{
		if (threadFactor < 1)
			throw new IllegalArgumentException("Thread factor should be larger than 0.");
		
		this.collection = collection;
		this.threadFactor = threadFactor;
		this.type = type;
		this.baseDirectory = baseDirectory;
		this.queue = new LinkedHashMap<JobParameter.ConnectionKey, LinkedList<JobParameter>>();
		this.status = new LinkedHashMap<JobParameter.ConnectionKey, Integer>();
		this.result = new MultiDbWatcherResult();
		this.usePipe = usePipe;
	}

	public void register(DbWatcherSetting setting, String baseDirectory
			, DocumentSchema schema, List<DataSourceSetting> dataSource
			, List<DbWatcherFilterSetting> filterSetting)
	{
		JobParameter jobParameter
			= new JobParameter(setting, baseDirectory, schema, dataSource, filterSetting);
		
		registerJob(jobParameter);
	}

	public void register(DbWatcherSetting setting, String baseDirectory
			, DocumentSchema schema, List<DataSourceSetting> dataSource
			, List<DbWatcherFilterSetting> filterSetting, String[] idList)
	{
		JobParameter jobParameter
			= new JobParameter(setting, baseDirectory, schema, dataSource, filterSetting, idList);
		
		registerJob(jobParameter);
	}
	
	/**
	 * Creates the key's list on first use, then re-sorts it after each add so jobs on one
	 * connection are handed out in watcher-id order; ids b, a, c are taken as a, b, c.
	 */
	private void registerJob(JobParameter jobParameter)
	{
		LinkedList<JobParameter> list = queue.get(jobParameter.connectionKey);
		
		if (list == null)
		{
			list = new LinkedList<JobParameter>();
			queue.put(jobParameter.connectionKey, list);
		}
		
		list.add(jobParameter);
		
		Collections.sort(list, new Comparator<JobParameter>()
		{
			public int compare(JobParameter o1, JobParameter o2)
			{
				return o1.setting.getId().compareTo(o2.setting.getId());
			}
		});
	}
	
	/**
	 * A worker calls this both to report its finished job and to get the next one. The whole step
	 * is synchronized on the runner, so loads and queues change together. Returns null once every
	 * queue is empty.
	 */
	final JobParameter retrieveJob(DbWatcherRunnable dwRunner)
	{
		synchronized (this)
		{
			// The worker's previous job has ended, so its connection's load drops by one before a
			// new key is chosen.
			if (dwRunner.job != null)
				loadMinus(dwRunner.job.connectionKey);
			
			LinkedList<JobParameter.ConnectionKey> anyRemainKeys = new LinkedList<JobParameter.ConnectionKey>();
			
			for (JobParameter.ConnectionKey key : queue.keySet())
			{
				int remains = queue.get(key).size();
				
				if (remains > 0)
					anyRemainKeys.add(key);
			}
			
			if (anyRemainKeys.isEmpty())
				return null;

			// Among keys with work left, keep every key with the lowest running load; loads A=1,
			// B=0, C=0 give B and C.
			int minLoad = Integer.MAX_VALUE;
			
			LinkedList<JobParameter.ConnectionKey> minLoadKeys
				= new LinkedList<JobParameter.ConnectionKey>();
			
			for (JobParameter.ConnectionKey key : anyRemainKeys)
			{
				Integer load = status.get(key);
				
				if (minLoad >= load.intValue())
				{
					if (minLoad > load.intValue())
					{
						minLoad = load;
						
						minLoadKeys.clear();
					}
					
					minLoadKeys.add(key);
				}
			}
			
			// Among those, take the key with the most queued jobs, and the earlier key on a tie.
			// If B has 2 left and C has 3, C is chosen and its load becomes 1. A key is never
			// empty here, so selected is always set.
			int maxRemains = 0;
			JobParameter.ConnectionKey selected = null;
			
			for (JobParameter.ConnectionKey key : minLoadKeys)
			{
				Integer remains = queue.get(key).size();
				
				if (maxRemains < remains.intValue())
				{
					maxRemains = remains;
					selected = key;
				}
			}
			
			loadPlus(selected);
			
			// The front of the sorted list is the lowest remaining watcher id.
			return queue.get(selected).removeFirst();
		}
	}

	private void loadMinus(JobParameter.ConnectionKey doneKey)
	{
		Integer load = status.get(doneKey);
		status.put(doneKey, load.intValue() - 1);
	}

	private void loadPlus(JobParameter.ConnectionKey selected)
	{
		Integer load = status.get(selected);
		status.put(selected, load.intValue() + 1);
	}

	public void run() throws InterruptedException, IRException
	{
		// Must run before any worker starts, because retrieveJob reads a load for every key that
		// has work.
		initializeStatus();
		
		ErrorListener listener = new ErrorListener();

		Thread[] threads = new Thread[threadFactor];
		
		// The watchman gets the threads array itself; its elements are filled in just below.
		Watchman custos = new Watchman(listener, threads);
		Thread watchman = new Thread(custos);
		
		watchman.setName(new StringBuilder("DbWatcher Exception Listener(")
			.append(collection).append(")").toString());
		
		for (int i = 0; i < threads.length; ++i)
		{
			threads[i] = new Thread(new DbWatcherRunnable(listener, result));
			threads[i].setName(new StringBuilder("DbWatcher Thread(")
					.append(collection).append(")-").append(i).toString());
		}
		
		boolean areAllWorkersJoined = false;
		
		try
		{
			watchman.start();
			
			for (Thread thread : threads)
				thread.start();
			
			for (Thread thread : threads)
				thread.join();
			
			// Tells the finally block whether the workers still need joining.
			areAllWorkersJoined = true;
			
			// All workers are joined before the watchman is released and joined, so its error
			// state is final when it is checked. An IRException or InterruptedException it holds
			// is rethrown as it is, and anything else is wrapped.
			listener.invokeOkay();
			watchman.join();
			
			if (custos.isError() == true)
			{
				Exception exception = custos.getException();

				if (exception instanceof IRException)
					throw (IRException) exception;

				if (exception instanceof InterruptedException)
					throw (InterruptedException) exception;

				throw new IRException(IRException.ERROR
						, "Cannot collect(full) documents with DbWatcher"
						, exception);
			}
		}
		catch (InterruptedException e)
		{
			// On interruption the partial counts are cleared and the error is passed to the
			// listener before rethrowing.
			result.clear();
			listener.invokeError(e);
			throw e;
		}
		finally 
		{
			// On every path the watchman is released and joined again. If the workers were not all
			// joined, for example after an interruption, they are joined here so none of them
			// outlives run.
			listener.invokeOkay();
			
			try
			{
				watchman.join();
			}
			finally
			{
				if (areAllWorkersJoined == false && threads != null)
				{
					for (int w = 0; w < threads.length; ++w)
					{
						/* need to check for null */
						if (threads[w] != null)
							threads[w].join();
					}
				}
			}
		}
		
		/*
		 * inserted=50
		 * deleted=0
		 * modified=0
		 */
		try
		{
			// A failure writing the record only prints a stack trace, and run still returns
			// normally.
			generateRecord();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the inserted, modified and deleted totals to record.properties under
	 * baseDirectory/data. FileOutputStream does not create that directory, so it must already
	 * exist.
	 */
	private void generateRecord() throws IOException
	{
		Properties properties = new Properties();
		
		properties.setProperty("inserted"
				, String.valueOf(result.inserted));
		
		properties.setProperty("modified"
				, String.valueOf(result.modified));
		
		properties.setProperty("deleted"
				, String.valueOf(result.deleted));
		
		FileOutputStream out = new FileOutputStream(new File(new File(baseDirectory, "data"), RECORD_FILE));
		try
		{
			properties.store(out, "Multi threaded DbWatcher");
		}
		finally
		{
			out.close();
		}
	}
	
	/**
	 * Worker loop; the job field holds the job in progress so retrieveJob can lower its
	 * connection's load.
	 */
	class DbWatcherRunnable implements Runnable
	{
		JobParameter job = null;
		ErrorListener listener;
		MultiDbWatcherResult aggrResult;
		
		public DbWatcherRunnable(ErrorListener listener, MultiDbWatcherResult aggrResult)
		{
			this.listener = listener;
			this.aggrResult = aggrResult;
		}
		
		public void run()
		{
			// The loop ends when no work remains or the thread has been interrupted.
			while ((job = retrieveJob(this)) != null
					&& Thread.currentThread().isInterrupted() == false)
			{
				DbWatcher.DbWatcherResult result = null;
				
				try
				{
					// The runner's type alone picks the collect method; a type that matches no
					// branch leaves result null, so nothing is merged.
					if (type.equals(Type.FULL))
					{
						if (usePipe == false)
							result = DbWatcherRunner.fullCollect(job.setting, job.baseDirectory, job.schema, job.dataSource, job.filterSetting);
						else
							result = DbWatcherRunner.pipeFullCollect(job.setting, job.baseDirectory, job.schema, job.dataSource, job.filterSetting, threadFactor);
					}
					else if (type.equals(Type.AUTO_INC))
					{
						result = DbWatcherRunner.autoIncrementalCollcetion(job.setting, job.baseDirectory, job.schema, job.dataSource, job.filterSetting);
					}
					else if (type.equals(Type.FIELD_UPDATE))
					{
						result = DbWatcherRunner.fieldUpdateCollect(job.setting, job.baseDirectory, job.schema, job.dataSource, job.filterSetting);
					}
					else if (type.equals(Type.MANUAL_INC))
					{
						result = DbWatcherRunner.manualIncrementalCollect(job.setting, job.baseDirectory, job.schema, job.dataSource, job.filterSetting, job.idList);
					}
				}
				catch(Exception e)
				{
					// A failing job is reported to the listener, and this worker goes on to its
					// next job rather than stopping.
					listener.invokeError(e);
				}
				finally
				{
					// Counts are merged only when the collect call returned a result.
					if (result != null)
						aggrResult.merge(result.inserted, result.modified, result.deleted);
				}
			}
		}
	}
	
	private void initializeStatus()
	{
		// Every registered key starts with zero running jobs.
		for (JobParameter.ConnectionKey key : queue.keySet())
			status.put(key, new Integer(0));
	}
	
	/**
	 * One collect job's arguments together with the connection key it is grouped under.
	 */
	class JobParameter
	{
		ConnectionKey connectionKey;
		DbWatcherSetting setting;
		String baseDirectory;
		DocumentSchema schema;
		List<DataSourceSetting> dataSource;
		List<DbWatcherFilterSetting> filterSetting;
		String[] idList;
		
		public JobParameter(DbWatcherSetting setting, String baseDirectory
				, DocumentSchema schema, List<DataSourceSetting> dataSource
				, List<DbWatcherFilterSetting> filterSetting)
		{
			this.setting = setting;
			this.baseDirectory = baseDirectory;
			this.schema = schema;
			this.dataSource = dataSource;
			this.filterSetting = filterSetting;
			
			this.connectionKey = generateKey();
		}
		
		public JobParameter(DbWatcherSetting setting, String baseDirectory
				, DocumentSchema schema, List<DataSourceSetting> dataSource
				, List<DbWatcherFilterSetting> filterSetting, String[] idList)
		{
			this(setting, baseDirectory, schema, dataSource, filterSetting);
			
			// The id list is cloned, so later changes to the caller's array do not reach the job;
			// a null idList throws NullPointerException here.
			this.idList = idList.clone();
		}
		
		/**
		 * Finds the data source whose id matches the setting's data source id, ignoring case, and
		 * trims its URL by driver so jobs on the same connection share a key. Drivers not listed
		 * keep the full URL. If no data source matches, the key is empty, so all such jobs fall
		 * into one group.
		 */
		private ConnectionKey generateKey()
		{
			/*********************************
			 * jdbc:oracle:thin:@127.0.0.1:orcl
			 ********************************/
			String name = setting.getDataSourceID();
			String url = "";

			for (DataSourceSetting dss : dataSource)
			{
				if (dss.getId().equalsIgnoreCase(name))
				{
					String driver = dss.getDriver();
					url = dss.getUrl();
					
					String separator = null;
					String first = null;
					String next = null;
					
					// MySQL
					if ("org.gjt.mm.mysql.Driver".equals(driver))
					{
						separator = "?";
					}
					
					// Oracle
					else if ("oracle.jdbc.driver.OracleDriver".equals(driver))
					{
						// nothing to do
					}
					
					// DB2
					else if ("COM.ibm.db2.jdbc.app.DB2Driver".equals(driver))
					{
						// nothing to do
					}
					
					// DB2
					else if ("COM.ibm.db2.jdbc.net.DB2Driver".equals(driver))
					{
						first = "//";
						next = "/";
					}
					
					// DB2
					else if ("com.ibm.db2.jcc.DB2Driver".equals(driver))
					{
						first = "//";
						next = "/";
					}
					
					// SQL Server
					else if ("com.inet.tds.TdsDriver".equals(driver))
					{
						separator = "?";
					}
					
					// SQL Server
					else if ("net.sourceforge.jtds.jdbc.Driver".equals(driver))
					{
						first = "//";
						next = "/";
					}
					
					// SQL Server
					else if ("com.microsoft.jdbc.sqlserver.SQLServerDriver".equals(driver))
					{
						separator = ";";
					}

					// SQL Server
					else if ("com.microsoft.sqlserver.jdbc.SQLServerDriver".equals(driver))
					{
						separator = ";";
					}
					
					// PostgreSQL
					else if ("org.postgresql.Driver".equals(driver))
					{
						separator = "?";
					}
					
					// PostgreSQL
					else if ("com.edb.Driver".equals(driver))
					{
						separator = "?";
					}
					
					// AS/400
					else if ("com.ibm.as400.access.AS400JDBCDriver".equals(driver))
					{
						// nothing to do
					}
					
					// IBM Informix
					else if ("com.informix.jdbc.IfxDriver".equals(driver))
					{
						first = "//";
						next = "/";
					}
					
					// Tibero
					else if ("com.tmax.tibero.jdbc.TbDriver".equals(driver))
					{
						// nothing to do
					}
					
					// CUBRID
					else if ("cubrid.jdbc.driver.CUBRIDDriver".equals(driver))
					{
						separator = ":::";
					}
					// Sybase
					else if ("com.sybase.jdbc3.jdbc.SybDriver".equals(driver))
					{
						// nothing to do
					}
					// MariaDB
					else if ("org.mariadb.jdbc.Driver".equals(driver))
					{
						separator = "?";
					}
					else if ("".equals(driver))
					{
					}

					if (separator != null)
					{
						int sepOf = url.indexOf(separator);

						if (sepOf != -1)
							url = url.substring(0, sepOf);
					}
					else if (first != null && next != null)
					{
						int firstOf = url.indexOf(first);

						if (firstOf != -1)
						{
							int nextOf = url.indexOf(next , (firstOf + first.length()));

							if (nextOf != -1)
								url = url.substring(0, nextOf);
						}
					}

					break;
				}
			}

			// url is null only when the matched data source returned a null URL; that case maps to
			// the empty key.
			return new ConnectionKey(url == null ? "" : url);
		}
		
		/**
		 * Map key compared only by its string, so equal trimmed URLs land in the same queue.
		 */
		class ConnectionKey
		{
			final String key;
			
			@Override
			public boolean equals(Object obj)
			{
				if (obj == null)
					return false;
				
				if (obj instanceof ConnectionKey)
					return key.equals(((ConnectionKey) obj).key);
				else
					return false;
			}
			
			@Override
			public int hashCode()
			{
				return key.hashCode();
			}
			
			@Override
			public String toString()
			{
				return key;
			}
			
			public ConnectionKey(String key)
			{
				this.key = key;
			}
		}
	}
	
	/**
	 * Running totals shared by all workers.
	 */
	public class MultiDbWatcherResult
	{
		int inserted;
		int modified;
		int deleted;
		
		/**
		 * Synchronized because several workers merge concurrently; clear and the getters are not
		 * synchronized.
		 */
		public synchronized void merge(int inserted, int modified, int deleted)
		{
			this.inserted += inserted;
			this.modified += modified;
			this.deleted += deleted;
		}
		
		public void clear()
		{
			inserted = 0;
			modified = 0;
			deleted = 0;
		}
		
		public int getInserted()
		{
			return inserted;
		}
		
		public int getModified()
		{
			return modified;
		}
		
		public int getDeleted()
		{
			return deleted;
		}
	}
}
