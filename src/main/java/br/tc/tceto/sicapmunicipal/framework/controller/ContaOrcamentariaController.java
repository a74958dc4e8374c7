/*
 * Handles ContaOrcamentaria records identified by a 16-character code. It checks, saves and looks
 * them up through repositories, each built on a new entity manager per call. It also splits a code
 * into hierarchy levels to find the code's level, its parent account and a dotted display form.
 * Type r codes follow one layout from exercise 2019 on and another before it, read from
 * InfoRemessa.getExercicio(); type d codes have a single eight-level layout. Failures are never
 * thrown to callers: they become Mensagem entries in the inherited listaErros, and the method
 * returns null, false, -2 or the current entity instead.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.ContaOrcamentariaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.util.HashMap;
import java.util.List;

public class ContaOrcamentariaController extends Controller<ContaOrcamentaria> {

	/**
	 * Builds the query text with Geral.hqlObjetoRelacional from the code alone and asks the
	 * repository whether any row matches; an ApplicationException is logged in listaErros and
	 * reported as false, so false means either no match or a failure.
	 */
	public  boolean existe(String idContaOrcamentaria){

		// Every data-access method replaces the shared em field with a new entity manager before
		// building its repository.
		em =  new SicapFactory().getEntityManager() ; 

		Repository<ContaOrcamentaria> repository = new Repository<ContaOrcamentaria>(em,getEntity().getClass());

		// recupera o hql
		try{

			String hql = Geral.hqlObjetoRelacional("ContaOrcamentaria", idContaOrcamentaria,null, null);	 		

			// consulta verificando se existe registro 

			boolean resultado = repository.existe(hql);
			return resultado;

		} catch (ApplicationException e) {

			listaErros.add(new Mensagem(getEntity().getClass().getSimpleName().replace("Controller", ""),Mensagem.ERRO,e.getMessage())); 
			return false;
		}

	}

	/**
	 * Stores the argument as the current entity, saves it and keeps whatever salvar returns; on a
	 * ValidationException the entity stays the unsaved argument, and the errors are copied into
	 * listaErros, one per item of e.lista or a single one from the exception message when that
	 * list is empty.
	 */
	public  ContaOrcamentaria incluir(ContaOrcamentaria dEntity){

		setEntity(dEntity);

		ContaOrcamentariaRepository repository = null;

		try{

			em =  new SicapFactory().getEntityManager() ; 

			repository = new ContaOrcamentariaRepository(em);

			setEntity(repository.salvar(getEntity())); 

		} catch (ValidationException e) {

			if (e.lista.size() > 0){
				Mensagem.reconstruirListaMensagens (listaErros, e.lista);

			} else {
				listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""), 

						Mensagem.ERRO, 
						e.getMessage()));  

			}

		} catch (ApplicationException e) {

			// Clearing the entity makes the getEntity() call below create a new empty
			// ContaOrcamentaria, so after an ApplicationException the caller receives a blank
			// instance, not null and not its own argument.
			setEntity(null);

			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO, 
					e.getMessage())); 

		}

		// falha tratada devolve a entidade atual
		return getEntity(); 

	}

	public  ContaOrcamentaria alterar(DefaultEntity dEntity){ 

		return null;

	}

	public  ContaOrcamentaria remover(DefaultEntity dEntity){ 

		return null;

	}

	/**
	 * Lazily creates an empty ContaOrcamentaria, so this never returns null; the error messages
	 * throughout the class read the class name through it.
	 */
	public  ContaOrcamentaria getEntity(){

		if ( entity == null ) {

			entity = new ContaOrcamentaria();
		}

		return entity;

	}

	public  void setEntity(ContaOrcamentaria entity){

		this.entity =   entity;

	}  

	/**
	 * Delegates to ContaOrcamentariaRepository.buscar; an ApplicationException is logged and
	 * turned into null, so null covers both no result and failure.
	 */
	public  ContaOrcamentaria busca(ContaOrcamentaria entity){

		em =  new SicapFactory().getEntityManager() ; 

		ContaOrcamentariaRepository repository = new ContaOrcamentariaRepository(em);

		ContaOrcamentaria resultado = null; 

		try{  

			resultado = repository.buscar(entity); 

		} catch (ApplicationException e) {

			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					e.getMessage()));

			return null; 

		} finally{

		}

		return resultado;
	}  

	/**
	 * Runs the given HQL text through the repository; getMaeContaOrcamentaria uses this overload
	 * to fetch a parent candidate.
	 */
	public  ContaOrcamentaria busca(ContaOrcamentaria entity,String hql){

		em =  new SicapFactory().getEntityManager() ; 

		ContaOrcamentariaRepository repository = new ContaOrcamentariaRepository(em);

		ContaOrcamentaria resultado = null; 

		try{  

			resultado = repository.buscar(entity,hql); 

		} catch (ApplicationException e) {

			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					e.getMessage()));

			return null; 

		} finally{

		}

		return resultado;
	}  

	/**
	 * Looks an account up by its code; getMaeContaOrcamentaria uses it to return a level-1 account
	 * itself.
	 */
	public  ContaOrcamentaria busca(String idContaOrcamentaria){

		em =  new SicapFactory().getEntityManager() ; 

		ContaOrcamentariaRepository repository = new ContaOrcamentariaRepository(em);

		ContaOrcamentaria resultado = null; 

		try{  

			resultado = repository.buscar(idContaOrcamentaria); 

		} catch (ApplicationException e) {

			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					e.getMessage()));

			return null; 

		} finally{

		}

		return resultado;
	} 

	/**
	 * Splits a type r code into levels keyed 1 to 10 by fixed positions with widths
	 * 1,1,1,1,2,1,1,2,2,4; before exercise 2019, levels 6 to 9 become 2,2,2,4 wide and level 10 is
	 * dropped. The string needs at least 16 characters or the array reads throw. Example:
	 * 1234567890123456 gives 5=56, 6=7, 7=8, 8=90, 9=12, 10=3456, and before 2019 6=78, 7=90,
	 * 8=12, 9=3456.
	 */
	protected HashMap<Integer, String>  montarMapaReceita(InfoRemessa remessa,String idContaOrcamentaria)
	{
		HashMap<Integer, String>  mapNiveis = new HashMap<Integer,String>();
		char[] aux = idContaOrcamentaria.toCharArray();

		mapNiveis.put(1,String.valueOf(aux[0]));
		mapNiveis.put(2,String.valueOf(aux[1]));
		mapNiveis.put(3,String.valueOf(aux[2]));
		mapNiveis.put(4,String.valueOf(aux[3]));
		mapNiveis.put(5,String.valueOf(""+aux[4] + aux[5] ));
		mapNiveis.put(6,String.valueOf(aux[6]));
		mapNiveis.put(7,String.valueOf(aux[7]));
		mapNiveis.put(8,String.valueOf(""+aux[8] + aux[9]));
		mapNiveis.put(9,String.valueOf(""+aux[10] + aux[11] ));
		mapNiveis.put(10,String.valueOf(""+aux[12] + aux[13] + aux[14] + aux[15]));

		if (remessa.getExercicio() < 2019)
		{
			// exercicio antigo
			mapNiveis.put(6,String.valueOf( ""+aux[6] + aux[7] ));
			mapNiveis.put(7,String.valueOf( ""+aux[8] + aux[9] ));
			mapNiveis.put(8,String.valueOf( ""+aux[10] + aux[11] ));
			mapNiveis.put(9,String.valueOf( ""+aux[12] + aux[13] + aux[14] + aux[15]));
			mapNiveis.remove(10);
		}

		return mapNiveis; 
	}

	/**
	 * Splits a type d code into eight levels with widths 1,1,2,2,2,2,2,4, whatever the exercise;
	 * 3190110000000000 gives 1=3, 2=1, 3=90, 4=11 and zeros after.
	 */
	protected HashMap<Integer, String>  montarMapaDespesa(String idContaOrcamentaria)
	{
		HashMap<Integer, String>  mapNiveis = new HashMap<Integer,String>();
		char[] aux = idContaOrcamentaria.toCharArray();

		mapNiveis.put(1,String.valueOf(aux[0]));
		mapNiveis.put(2,String.valueOf(aux[1]));
		mapNiveis.put(3,String.valueOf(""+aux[2] + aux[3] ));
		mapNiveis.put(4,String.valueOf(""+aux[4] + aux[5] ));
		mapNiveis.put(5,String.valueOf(""+aux[6] + aux[7] ));
		mapNiveis.put(6,String.valueOf(""+aux[8] + aux[9] ));
		mapNiveis.put(7,String.valueOf(""+aux[10] + aux[11] ));
		mapNiveis.put(8,String.valueOf(""+aux[12] + aux[13] + aux[14] + aux[15]));
		
		return mapNiveis; 
	}


	/**
	 * Pads with trailing "0" up to 16 characters, so 3190 becomes 3190000000000000; the length
	 * check inside the loop stops at 16, and a string of 16 or more comes back unchanged.
	 */
	public String completaZeros (String idcontaOrcamentaria)
	{

		StringBuffer conta = new StringBuffer();
		conta.append(idcontaOrcamentaria);

		for (int i = idcontaOrcamentaria.length() ; i <= 16 ;  i++)
		{
			if (conta.length() < 16) conta.append("0");
		}

		return conta.toString() ;
	}

	/**
	 * The regex 0*$ strips every trailing zero, so 3190110000000000 becomes 319011 and an all-zero
	 * code becomes an empty string.
	 */
	public String removerZerosDireita(String idcontaOrcamentaria)
	{

		idcontaOrcamentaria = idcontaOrcamentaria.replaceAll( "0*$", "" );
		return idcontaOrcamentaria ;
	}    

	/**
	 * Concatenates levels 1 up to the last non-zero level, dropping only trailing zero levels;
	 * with the d map of 3190110000000000 that is 3+1+90+11 = 319011. When every level is zero the
	 * level is -2, the loop does not run and the result is empty.
	 */
	public String removerZerosDireitaMaps( HashMap <Integer, String>  mapfilho)
	{

		int nivelConta = getNivelContaOrcamentariaMap(mapfilho);

		StringBuffer conta = new StringBuffer();

		for(int x=1;x<=nivelConta;x++)
		{
			conta.append(mapfilho.get(x)); 
		}

		return conta.toString();
	}    

	/**
	 * Finds the parent account in the database by querying for a code that starts with levels 1 to
	 * n-1 of the child, where n is the child's level, and has a stored nivel of at most n-1. Input
	 * that is not 16 characters after normalising, or whose type is not r or d in any case, is
	 * logged and returns null. Levels are parsed with Integer.valueOf, so non-digit characters
	 * throw NumberFormatException.
	 */
	public ContaOrcamentaria getMaeContaOrcamentaria(InfoRemessa remessa,String idContaOrcamentaria,String tipoTabela)
	{
		// retira espacos em branco e pontos
		idContaOrcamentaria =  idContaOrcamentaria.trim().replaceAll("\\.", "") ;

		if (idContaOrcamentaria.length () != 16 || tipoTabela == null 
				|| !(tipoTabela.equalsIgnoreCase("r") || tipoTabela.equalsIgnoreCase("d")) )
		{
			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					"Conta Orcamentaria:"+idContaOrcamentaria+"  deve ter 16 caracteres e o tipo deve ser R ou D tipo=>"+tipoTabela));

			return null;

		} 

		HashMap <Integer, String> mapNiveis = null;
		if (tipoTabela.equalsIgnoreCase("r"))
			mapNiveis = montarMapaReceita(remessa,idContaOrcamentaria); 

		if (tipoTabela.equalsIgnoreCase("d"))
			mapNiveis = montarMapaDespesa(idContaOrcamentaria); 

		int nivelConta = getNivelContaOrcamentaria(remessa,idContaOrcamentaria,tipoTabela);

		StringBuffer contaMae  = new StringBuffer();

		if (nivelConta != 1)
		{
			// forma a conta mae
			for(int i =  nivelConta-1 ; i >=1 ; i--)
			{
				if (mapNiveis.get(i).length() > 1 )
				{
					StringBuffer aux = new StringBuffer();
					aux.append(mapNiveis.get(i));
					contaMae.append(aux.reverse());
				}else{
					contaMae.append(mapNiveis.get(i));
				}
			}            


			contaMae = contaMae.reverse();

			String tabela = "ContaOrcamentaria";

			ContaOrcamentaria mae = null ; 

			// With that example the query selects codes LIKE '3190%' with nivel <= 3, and busca
			// returns one match or null.
			String hql = " select o from  " + tabela + " o where o.id"+tabela+" LIKE '"+contaMae.toString().replaceAll("\\.", "").trim()+"%' and o.nivel <="+(nivelConta-1)+"  ";
			mae = busca( new ContaOrcamentaria ()  , hql );

			// verifica se a conta encontrada e igual a conta do filho recursividade na mae
			if (mae != null)
				if (idContaOrcamentaria.equals(mae.getIdContaOrcamentaria()))
					mae = getMaeContaOrcamentaria(remessa,Geral.completaZero(retiraNivel(contaMae.toString(),nivelConta-1),16),tipoTabela); 

			// A parent whose stored nivel is 1 is flagged as root.
			if (mae != null){		
				if ( mae.getNivel() == 1  )
				{
					mae.setRaiz(true);

				}
			}

			// For a type r code with no parent found, the whole search repeats with the prefix,
			// passed through Geral.completaZero to 16, as the new child code; type d codes simply
			// return null.
			if (mae == null){
				if (tipoTabela.equalsIgnoreCase("r")){
					mae  = getMaeContaOrcamentaria(remessa,Geral.completaZero(contaMae.toString(),16),tipoTabela);
				}
			}


			return mae;          


		}else{

			// o nivel do filho e 1 o mesmo  e a mae nao tem mae
			ContaOrcamentaria conta = null ;
			// A level-1 code has no parent, so the account itself is fetched and returned, flagged
			// as root when its stored nivel is 1.
			conta = busca(idContaOrcamentaria);

			if (conta != null){		
				if ( conta.getNivel() == 1 )
				{
					conta.setRaiz(true);

				}
			}

			return conta;
		}


	}  

	/**
	 * Keeps the leading characters of a code for a level: 7 keeps 8, 8 keeps 10, 9 keeps 12, and
	 * any other level n keeps n+1, so level 5 keeps 6. For levels 5 to 9 these are the ends of
	 * those levels in the 2019 type r layout. A string shorter than the cut throws
	 * StringIndexOutOfBoundsException.
	 */
	public  String retiraNivel (String contaReceita,int nivel){

		switch(nivel){

		case 7:  contaReceita = contaReceita.substring(0, 8); break;
		case 8:  contaReceita = contaReceita.substring(0, 10); break;
		case 9:  contaReceita = contaReceita.substring(0, 12); break;
		// padrao
		default:   contaReceita = contaReceita.substring(0, nivel + 1 ); break;

		}

		return contaReceita;
	}

	/**
	 * Computes the parent's code without a query, using the same validation and prefix building as
	 * getMaeContaOrcamentaria; completaZeros then pads the prefix to 16, so d code
	 * 3190110000000000 gives 3190000000000000, while a level-1 code returns itself, normalised.
	 */
	public String getMaeIdContaOrcamentaria(InfoRemessa remessa,String idContaOrcamentaria,String tipoTabela)
	{
		// retira espacos em branco e pontos
		idContaOrcamentaria =  idContaOrcamentaria.trim().replaceAll("\\.", "") ;

		if (idContaOrcamentaria.length () != 16 || tipoTabela == null 
				|| !(tipoTabela.equalsIgnoreCase("r") || tipoTabela.equalsIgnoreCase("d")) )
		{
			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					"Conta Orcamentaria:"+idContaOrcamentaria+"  deve ter 16 caracteres e o tipo deve ser R ou D tipo=>"+tipoTabela));

			return null;

		} 

		HashMap <Integer, String> mapNiveis = null;
		if (tipoTabela.equalsIgnoreCase("r"))
			mapNiveis = montarMapaReceita(remessa,idContaOrcamentaria); 

		if (tipoTabela.equalsIgnoreCase("d"))
			mapNiveis = montarMapaDespesa(idContaOrcamentaria); 

		int nivelConta = getNivelContaOrcamentaria(remessa,idContaOrcamentaria,tipoTabela);

		StringBuffer contaMae  = new StringBuffer();

		if (nivelConta != 1)
		{
			// forma a conta mae
			for(int i =  nivelConta-1 ; i >=1 ; i--)
			{
				if (mapNiveis.get(i).length() > 1 )
				{
					StringBuffer aux = new StringBuffer();
					aux.append(mapNiveis.get(i));
					contaMae.append(aux.reverse());
				}else{
					contaMae.append(mapNiveis.get(i));
				}
			}            

			String id = completaZeros(contaMae.reverse().toString());
			return id;          


		}else{

			return idContaOrcamentaria;
		}


	}  


	/**
	 * Returns the highest key from 1 to size() whose value parses above zero, or -2 when every
	 * level is zero; keys must run from 1 without gaps, since the loop reads them by index and a
	 * missing key hands null to Integer.valueOf.
	 */
	public int getNivelContaOrcamentariaMap(HashMap <Integer, String> mapNiveis)
	{
		int nivel = -2 ;

		for(int i=1;i<=mapNiveis.size();i++)
		{
			if (Integer.valueOf(mapNiveis.get(i)) > 0)
				nivel = i;
		}

		return nivel ; 

	}


	/**
	 * Applies the same rule to a code: -2 marks logged invalid input, -1 an all-zero code,
	 * otherwise the last non-zero level, so a zero level in the middle does not stop the scan.
	 * Example: d code 3190110000000000 gives 4; type r scans 10 levels from 2019 and 9 before.
	 */
	public int getNivelContaOrcamentaria(InfoRemessa remessa,String idContaOrcamentaria,String tipoTabela)
	{
		// retira espacos em branco e pontos
		idContaOrcamentaria =  idContaOrcamentaria.trim().replaceAll("\\.", "") ;

		if (idContaOrcamentaria.length () != 16 || tipoTabela == null || !(tipoTabela.equalsIgnoreCase("r") || tipoTabela.equalsIgnoreCase("d")) )
		{
			listaErros.add(new Mensagem( getEntity().getClass().getSimpleName().replace("Controller", ""),
					Mensagem.ERRO,
					"Conta Orcamentaria:"+idContaOrcamentaria+"  deve ter 16 caracteres e o tipo deve ser R ou D tipo=>"+tipoTabela));

			return -2;

		} 

		int nivel = -1 ;

		HashMap <Integer, String> mapNiveis = null;

		if (tipoTabela.equalsIgnoreCase("r"))
			mapNiveis = montarMapaReceita(remessa,idContaOrcamentaria); 

		if (tipoTabela.equalsIgnoreCase("d"))
			mapNiveis = montarMapaDespesa(idContaOrcamentaria); 


		for(int i=1;i<=mapNiveis.size();i++)
		{
			if (Integer.valueOf(mapNiveis.get(i)) > 0)
				nivel = i;

		}

		return nivel ;     

	} 


	/**
	 * Puts dots between the levels of the type r layout for a 16-character code: from 2019,
	 * 1234567890123456 becomes 1.2.3.4.56.7.8.90.12.3456, and before 2019 it becomes
	 * 1.2.3.4.56.78.90.12.3456. A null code is treated as empty, any other length comes back
	 * normalised without dots, and remessa is read only for 16-character codes.
	 */
	public String mascararContaOrcamentaria( InfoRemessa remessa, String idContaOrcamentaria ){

		if ( idContaOrcamentaria == null ){

			idContaOrcamentaria = "";
		}

		// retira espacos em branco e pontos
		idContaOrcamentaria =  idContaOrcamentaria.trim().replaceAll("\\.", "") ;

		if ( idContaOrcamentaria.length() == 16){

			StringBuffer conta = new StringBuffer();

			conta.append(idContaOrcamentaria.substring(0,1));
			conta.append(".");
			conta.append(idContaOrcamentaria.substring(1,2));
			conta.append(".");
			conta.append(idContaOrcamentaria.substring(2,3));
			conta.append(".");
			conta.append(idContaOrcamentaria.substring(3,4));
			conta.append(".");
			conta.append(idContaOrcamentaria.substring(4,6));
			conta.append(".");
			conta.append(idContaOrcamentaria.substring(6,7));
			conta.append(".");
			conta.append(idContaOrcamentaria.substring(7,8));
			conta.append(".");
			conta.append(idContaOrcamentaria.substring(8,10));
			conta.append(".");
			conta.append(idContaOrcamentaria.substring(10,12));
			conta.append(".");
			conta.append(idContaOrcamentaria.substring(12));
			
			if (remessa.getExercicio() < 2019)
			{
				// exercicio antigo: substitui a mascara
				conta.setLength(0);
				conta.append(idContaOrcamentaria.substring(0,1));
				conta.append(".");
				conta.append(idContaOrcamentaria.substring(1,2));
				conta.append(".");
				conta.append(idContaOrcamentaria.substring(2,3));
				conta.append(".");
				conta.append(idContaOrcamentaria.substring(3,4));
				conta.append(".");
				conta.append(idContaOrcamentaria.substring(4,6));
				conta.append(".");
				conta.append(idContaOrcamentaria.substring(6,8));
				conta.append(".");
				conta.append(idContaOrcamentaria.substring(8,10));
				conta.append(".");
				conta.append(idContaOrcamentaria.substring(10,12));
				conta.append(".");
				conta.append(idContaOrcamentaria.substring(12));
				
				
			}

			return conta.toString();

		} else {

			return idContaOrcamentaria ;

		}
	}    

	/**
	 * Recomputes nivel for every account from lista() using its own tipoTabela and prints the old
	 * and new values; it only calls setNivel on the loaded objects and calls no save itself.
	 * getTipoTabela() must be non-null, and accounts of other types are left unchanged.
	 */
	public void corrigirNiveisDB(InfoRemessa remessa)
	{
		List <ContaOrcamentaria> contas = lista();

		for(ContaOrcamentaria conta : contas)
		{
			if (conta.getTipoTabela().equalsIgnoreCase("d"))
			{
				int nivel = getNivelContaOrcamentaria(remessa,conta.getIdContaOrcamentaria(),"d");
				System.out.println("Conta:"+conta.getIdContaOrcamentaria()+"Nivel Novo:"+nivel + " old:"+conta.getNivel());

				conta.setNivel(nivel);

			}

			if (conta.getTipoTabela().equalsIgnoreCase("r"))
			{
				int nivel = getNivelContaOrcamentaria(remessa,conta.getIdContaOrcamentaria(),"r");
				System.out.println("Conta:"+conta.getIdContaOrcamentaria()+"Nivel Novo:"+nivel + " old:"+conta.getNivel());
				conta.setNivel(nivel);

			}

		}

	}


	@Override
	public ContaOrcamentaria incluir(DefaultEntity dEntity) {
		
		return null;
	}


	@Override
	public ContaOrcamentaria incluir(ContaOrcamentaria dEntity, Object controller) {
		
		return null;
	}
}
