package br.tc.tceto.sicapmunicipal.framework.importer;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * <p><b>Classe para gerenciar as Threads dos jobs de importação.</b></p>
 * 
 * <p> Atributos:<pre><b>
 * 	modoBusca     : Semáforo criado para bloquear que mais de 1 busca de chave possa ser feita.</b>
 *     modoDrop      : Semáforo criado para bloquear que mais de 1 chamada do modo drop seja feita.
 *     threads       : Vetor de threads.
 *     LockFilaInicial  : numeroLock de inicio das threads para pegar a fila
 *     LockFilaFinal    : numeroLock fim das threads para pegar a fila
 *     isThreadLimited  : indicara se existe uma restrição de threads. Se a quantidade 
 *                        de threads dada no construtor atual
 *                        é menor ou igual ao max conseguido de threadspormem, existe uma restricao;
 *                        se for maior não existe, portanto maxThreads pode ser alterado 
 *                        de acordo com a memoria.
 *     maxMemPorThread: Deve conter o intervalo de memoria em Mb reservado para cada thread, 
 *                      para ter especificado o intervalo de memoria completo para o java deve-se
 *                      alterar o inicializador da JVM. ex: maxMemPorThread=300
 *                      -Xms512m -Xmx2000m     
 *     maxThreads : Max de threads a serem criadas. 
 *     maxTericalThredsByLocks = 10; nao tera thread disponivel para locks maiores que 100. Assim sendo, 
 *     qualquer configuração de max thread maior que 10 devera ser reduzida para 10  
 *	   </pre></b>
 * 
 * <p> Metodos:	<pre><b>
 *     run()					  => Este metodo é o metodo inicial quando se executa um .start() de uma thread. 
 * 								Aqui basicamente o que se faz é, 
 * 								dado o range de locks, criar X threads prontas
 * 								para utilizar estes locks, bem como propagar o seu start.
 * 								Este metodo deve sempre estar ativo para gerenciar estas threads.
 *     constructProcs()           => Um threadpool sera construido, maximo de X threads, 
 * 								podendo elas estar rodando ou nao, X dado pela configuracao do construtor e pela memoria.
 *     reConstructProc(DescargaThread) => Se a thread terminou, remove-a da lista e cria uma nova para o mesmo lock.
 *     buscaProc(int numeroLock)  => Busca na lista a thread correspondente ao numero de lock.
 *     existeProc(int)            => Indica se ja existe uma thread para o numero de lock.
 *     tryCleanThread(DescargaThread) => Remove da lista a thread que esta no estado TERMINATED.
 *     getMaxMemMbs()               => Memoria Maxima que o usuario destinou para o sistema, Calculado atraves do init da JVM referente a memoria maxima a ser alocada ao executar.
 *     getTotalMemMbs()             => Memoria total utilizada. Sera sempre menor ou igual ao maxMemMbs.
 *     getMemLivreMbs()             => Memoria que ainda esta livre.
 *     getMaxThreadsPorMem()        => Divide a memoria maxima pela memoria maxima de cada thread
 *     isMaxMemAlert()              => Indica se a memoria está com 80% de suas reservas utilizadas.
 *     verificaMaxMemThread(int maxMemPorThread) => Reverte a configuracao caso o maxMemPorThread nao possibilite criar nenhuma thread.
 *	   </pre></b>
 * 
 *     <p> Exemplos Utilizando no main():</p><pre>
 *     	   <b>new GestorFilaThread(quantidadeMaxima,tamanhoEmMbs);
 * 		   new GestorFilaThread(tamanhoEmMbs);</b>
 * 		   
 * 		   Nesta segunda, nao ha restricao de quantidade de threads, porem a quantidade 
 * 		   so e recalculada enquanto a utilizacao da memoria estiver abaixo de 80%.
 * 		   </pre>
 */

public class GestorFilaThread extends Thread
{
	/**
	 * Worked values: MILLI_TO_HOUR is 3,600,000 ms and MILLI_TO_MIMUTES is 60,000 ms.
	 */
	static final int MILLI_TO_HOUR    = 1000 * 60 * 60; 
    static final int MILLI_TO_MIMUTES = 1000 * 60;
    
    /**
     * This is static, so every instance shares one per-thread size. verificaMaxMemThread
     * overwrites it. Example: a max heap reported as 4000 MB gives 4000 / 2000 = 2 threads.
     */
    private static int maxMemPorThread = 2000; // MB 
	/**
	 * Both semaphores are static and are replaced by each constructor call. With one permit each,
	 * only one holder at a time passes acquire().
	 */
	protected static Semaphore modoBusca; //Semaforo para locar Busca externa de fila de threads...
	protected static Semaphore modoDrop;
	
	private boolean isThreadLimited = false;
		
	private static int maxThreads; // Quantidade maxima de threads
	
	private List<DescargaThread> threads = new ArrayList<DescargaThread>();

	//Range de locks gerenciados.
	static final int LockFilaInicial = 90;
	/**
	 * The range 90..100 holds 11 locks, but constructProcs caps maxThreads at 10. Locks are then
	 * taken from 90 upward, so at most 90..99 get a thread.
	 */
	static final int LockFilaFinal   = 100;
	
	/**
	 * Sem restricao de quantidade de threads: a quantidade e calculada de acordo com a memoria.
	 * @param 	maxMemPorThread   Numero de mbs reservado para cada thread,  
	 * 		    usado de referencia para a JVM, utilizando parametros do tipo -Xms512m -Xmx2000m 
	 */
	public GestorFilaThread(int maxMemPorThread)
	{
		modoBusca = new Semaphore(1);
		modoDrop =  new Semaphore(1);
		// The per-thread size must be stored before maxThreads is derived from it on the next
		// line.
		verificaMaxMemThread(maxMemPorThread);
		maxThreads = getMaxThreadsPorMem();
		setName("Gerente1");	
	}
	
    /**
     * Quantidade de Threads calculada de acordo com a memoria máxima do java indicada, divida pela quantidade indicada para ser utilizada por thread.
     * @param 	maxThread - Indicara a quantidade maxima de threads possivel/pretendida, porém se este numero for maior que o maxThread
     * gerado pela maxMemPorThread, nao sera possivel limitar e a quantidade passa a ser dinamica.
     * @param   maxMemPorThread - Tamanho de memoria reservado a utilizar em cada thread, deve ser usado de referencia para as configurações iniciais da JVM 
     * utilizando parametros do tipo -Xms512m -Xmx2000m 
     */
    public GestorFilaThread(int maxThread, int maxMemPorThread)
    {
    	modoBusca = new Semaphore(1);
    	modoDrop  = new Semaphore(1);
		verificaMaxMemThread(maxMemPorThread);
    	this.maxThreads = getMaxThreadsPorMem();
    	//Caso maxthreads seja valido.
    	if(maxThread <= maxThreads)
    	{
	    	this.maxThreads= maxThread;
    		Geral.salvarLogFila("logFila", "1", " maxThread limitados a "+maxThread+"  "+getMemoria());
    		this.isThreadLimited=true;
    	}
   		else
   		{
   			Geral.salvarLogFila("logFila", "1", "maxThread não podem ser limitados devido a quantidade("+maxThread+"), ativando modo fila dinamica... "+getMemoria());
    		this.isThreadLimited=false;     
    		// In dynamic mode this value is later recalculated each cycle, but only while memory
    		// is below the 80% alert.
    		this.maxThreads = getMaxThreadsPorMem();
   		}  		
    	setName("Gerente1");
    }

	/**
	 * The loop runs every 8 seconds. Its only exit is the break below, taken when there are no
	 * threads and memory is at the alert level.
	 */
	public void run()
	{
		//Ciclo de execução ininterrupto, refresh a cada 8 segundos.
		while(true)
		{
			try 
		    {
		    	//Checar se todos os proc(thread) estao preparados.(start e end dos procs, preparar se necessario).
		    	constructProcs();//Dando um reset forçado nos procs que estiverem terminados
		    	// Only NEW threads are started, because a Thread can be started once only.
		    	// Finished ones are replaced by new objects in constructProcs instead of being
		    	// restarted.
		    	for(DescargaThread proc : threads)//startando os procs que acabaram de ser criados
		    	{
		    		if(proc!=null && proc.getState().equals(Thread.State.NEW))
	    			{
	    				proc.start();
		    		}
		    	}
		    	System.gc();
		    	//Encerra o gestor quando nao ha mais threads e a memoria esta critica.
		    	if(threads.size()< 1 && isMaxMemAlert())
		    	{
		    		Geral.salvarLogFila("logFila", "1", "Gestor finalizado devido a nao ter mais threads e a memoria estar critica."+getMemoria());
		    		break;
		    	}
		    	
		    	//Configura o num de threads criadas de acordo com a situacao da memoria caso MaxThreads n seja set no contrutor.
		    	gerenciarQuantidadeThreadsEmMemoria();
		    	sleep(8000);
		    } 
		    catch (Exception e) 
		    {
				Geral.salvarLogFila("logFila", "1", e.getMessage());
		    	e.printStackTrace();
			}
		}
	}

	/**
	 * Constroi todos os procs(Threads).
	 */
	private void constructProcs()
	{
		int maxTericalThredsByLocks = 10;// nao existira threads disponiveis para locks maiores que 100. 
		//Garanto integridade pois se a quantidade de threads for maior que a quantidade diposnivel 
		// sera delimitado a utilizar as 
		//10 disponiveis
		if(maxThreads > maxTericalThredsByLocks)
		{
			maxThreads = maxTericalThredsByLocks;
			Geral.salvarLogFila("logFila", "1", "Max de locks sera utilizado."+maxTericalThredsByLocks);
		}
		int count=0;
		// count counts the locks visited in order from 90. Example: with maxThreads = 3, locks 90,
		// 91 and 92 are served and the method returns at 93.
		for(int lock=LockFilaInicial; lock<=LockFilaFinal; lock++)
    	{
			DescargaThread proc = buscaProc(lock);
			// Once the cap is reached, only the thread found for the current lock is offered to
			// tryCleanThread. That call removes it only if it is TERMINATED, and then the method
			// returns.
			if(count >= maxThreads)
			{
				for(lock=count+LockFilaInicial; lock<=LockFilaFinal; lock++)
				{
					if(proc!=null && !proc.isRunning())
					{
						proc = tryCleanThread(proc);
					}
				}
				return;				
			}
			else 
			{
				if(proc==null)
		    	{
		    		// The new thread is added in state NEW. run() starts it after this method
		    		// returns.
		    		threads.add(constructProc(lock));	    		
		    	}
		    	else if(!proc.isRunning())
		    	{
			    	// Reached when isRunning() is false. reConstructProc replaces the thread only
			    	// if it is TERMINATED.
			    	reConstructProc(proc);
		    	}
			}
			count++;
    	}
	}
	
	/**
	 * Caso o maxThread nao esteja set por config segue o maxThreads Maximo de acordo com a memoria
	 */
	private void gerenciarQuantidadeThreadsEmMemoria()
	{
		// The count is raised or lowered only in dynamic mode and only below the 80% alert. Above
		// that level the last value is kept.
		if(!isThreadLimited && !isMaxMemAlert())
		{
			maxThreads = getMaxThreadsPorMem();
		}
	}

	/**
	 * Se o proc terminou, remove-o da lista e cria um novo para o mesmo lock.
	 * @param proc
	 */
	private void reConstructProc(DescargaThread proc) 
	{
		if(proc!=null)
		{
			int numeroLock = proc.getNumeroLock();
			if( proc.getState().equals(Thread.State.TERMINATED) )
			{
				// Removal must come first. constructProc returns any thread still listed for the
				// lock, so otherwise the same terminated thread would be added a second time.
				proc = tryCleanThread(proc);
				threads.add(constructProc(numeroLock));
			}
		}
	}

	/**
	 * Deve obter um new EntityManager para cada thread/proc.
	 */
	private DescargaThread constructProc(int numeroLock)
	{
		// This returns the listed thread instead of creating a second one for the same lock. Each
		// new thread receives its own EntityManager.
		DescargaThread threadExistente = buscaProc(numeroLock);
		if(threadExistente==null)
		{
			DescargaThread proc = new DescargaThread(numeroLock,new SicapFactory().getNewInstanceEM());
			proc.setName("Descarga"+numeroLock);
			return proc;
		}
		return threadExistente;
	}

	/**
	 * Busco o proc na lista de procs existentes atraves do numero de lock. 
	 * @param numeroLock
	 * @return o primeiro encontrado, ou null.
	 */
	public DescargaThread buscaProc(int numeroLock)
	{
		for(DescargaThread proc : threads)
		{
			if(proc.getNumeroLock() == numeroLock) 
			{
				return proc;	
			}
		}	
		return null;
	}
	
	/**
	 * Indica se ja existe uma thread correspondente a este numero de lock
	 */
	public boolean existeProc(int numeroLock)
	{
		return (buscaProc(numeroLock)!=null);
	}
	
	/**
	 * Remove proc if is terminated
	 * @param proc
	 */
	public DescargaThread tryCleanThread(DescargaThread proc)
	{
		// Only TERMINATED threads are removed. A null return tells the caller the thread was
		// dropped from the list.
		if(proc!=null && proc.getState().equals(Thread.State.TERMINATED) )
		{
			threads.remove(proc);
			proc=null;
		}
		return proc;
	}
	
	// Gerenciamento/estado da memoria
	public static long getMaxMemMbs() 
	{
		// 1048576 = 1024 * 1024 bytes. The integer division truncates, so 2,147,483,648 bytes
		// gives 2048.
		return  Runtime.getRuntime().maxMemory()/1048576L;
	}
	public static long getTotalMemMbs() 
	{
		return  Runtime.getRuntime().totalMemory()/1048576L;
	}
	public static long getMemLivreMbs() 
	{
		return  Runtime.getRuntime().freeMemory()/1048576L;
	}

	public static int getMaxThreadsPorMem()
	{
		if( SicapFactory.isDevMode() && !SicapFactory.isOnServer())
		{
		}
		// Integer division rounds down: 3500 / 2000 = 1, and a heap smaller than the per-thread
		// size gives 0. A per-thread size of 0 makes this throw ArithmeticException.
		Integer n = (int)getMaxMemMbs()/(maxMemPorThread);
		return  n;
	}
	/**
	 * Caso a totalMem chegue a 80% da maxMem, indicando situacao critica.
	 * @return
	 */
	public  boolean isMaxMemAlert()
	{
		// totalMemory is the heap the JVM currently reserves, including its free part. Example:
		// with a 2000 MB max, the alert starts at 1600 MB reserved.
		if(getTotalMemMbs() >=(getMaxMemMbs()*0.8))
		{
			return true;
		}
		return false;
	}
	/**
	 * caso a configuracao nao possibilite criar ao menos 1 thread, sera recusada
	 * 
	 * @param maxMemPorThread
	 */
	private void verificaMaxMemThread(int maxMemPorThread)
	{
		int auxMaxMem = GestorFilaThread.maxMemPorThread;
		// The new value is stored first because getMaxThreadsPorMem reads the static field. It is
		// reverted when it yields fewer than 1 thread. Example: a 1500 MB heap with 2000 requested
		// gives 0, so the previous value is kept.
		GestorFilaThread.maxMemPorThread=maxMemPorThread;
		if(getMaxThreadsPorMem()<1)
		{
			Geral.salvarLogFila("logFila", "1", "Configuração de maxMemPorThread("+maxMemPorThread+") não posibilitou criar nenhum thread para este sistema. memoria disponivel para o java:"+getMaxMemMbs()+" mbs , MaxMem por thread:"+maxMemPorThread+" .Revertendo config...");
			GestorFilaThread.maxMemPorThread=auxMaxMem;
		}
	}
	// Getters and Setters
	public static int getMemPorThread() {	return maxMemPorThread; }
	/**
	 * These return the semaphores made by the latest constructor, or null if no instance has been
	 * built yet.
	 */
	public static Semaphore getModoBusca() { return modoBusca; }
	public static Semaphore getModoDrop() {	return modoDrop; }
	public static int getMaxThreads() {	return maxThreads; }
	/**
	 * This returns the live list, not a copy.
	 */
	public List<DescargaThread> getThreads()  {  return threads; }
	
	public String getMemoria()
	{
		return "MEM Total:"+ getTotalMemMbs() +"MB | Free:"+ getMemLivreMbs() +"MB | dispMAX:"+ (Runtime.getRuntime().maxMemory()/1048576L)+"MB";
	}

}
