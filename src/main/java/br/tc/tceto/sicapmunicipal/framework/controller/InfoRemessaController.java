/*
 * Stores and looks up InfoRemessa records, which describe one remittance of a managing unit for a
 * given bimester and exercise, and reads and writes that record as an XML file. Each database
 * method gets a fresh EntityManager from SicapFactory and keeps it in the inherited em field, so
 * each call replaces the manager left by the previous one. Most failures are not thrown: they are
 * added as Mensagem entries to the inherited listaErros, and the method returns false, null or the
 * current entity. Callers must therefore check listaErros. The static XML methods work on the file
 * system alone and never touch the database.
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.model.AdmAutenticacao;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.repository.InfoRemessaRepository;
import br.tc.tceto.sicapmunicipal.framework.repository.Repository;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JOptionPane;

public class InfoRemessaController extends Controller<InfoRemessa> {

    /**
     * Parameter order is unit, bimester, exercise. It returns whatever repository.existe reports
     * for an HQL query of the highest chave that matches. On ApplicationException the error is
     * recorded and false is returned, so false can mean either "absent" or "query failed".
     */
    public boolean existe(String idUnidadeGestora, int bimestre, int exercicio) {
        boolean resultado;
        em = new SicapFactory().getEntityManager();
        Repository repository = new Repository(em, this.getEntity().getClass());

        try {
            // The unit id is quoted and escaped, and the two ints are concatenated directly. For
            // example, unit "A'B", bimestre 3 and exercicio 2 give "where o.idUnidadeGestora =
            // 'A''B' and o.exercicio = 2 and o.bimestre = 3".
            String hql = "select max(o.chave) from InfoRemessa o "
                    + "where o.idUnidadeGestora = '" + literalHql(idUnidadeGestora) + "' "
                    + "and o.exercicio = " + exercicio + " "
                    + "and o.bimestre = " + bimestre;
            resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            // The message source is the entity's simple class name. For InfoRemessa it contains no
            // "Controller", so it stays "InfoRemessa".
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return false;
    }
    
    /**
     * Same check as the three-argument existe, with the extra condition that status matches. true
     * is written as 1 and false as 0.
     */
    public boolean existe(String idUnidadeGestora, int bimestre, int exercicio, boolean status) {
        boolean resultado;
        em = new SicapFactory().getEntityManager();
        Repository repository = new Repository(em, this.getEntity().getClass());

        try {
            String hql = "select max(o.chave) from InfoRemessa o "
                    + "where o.idUnidadeGestora = '" + literalHql(idUnidadeGestora) + "' "
                    + "and o.exercicio = " + exercicio + " "
                    + "and o.bimestre = " + bimestre + " "
                    + "and o.status = " + (status ? 1 : 0);
            resultado = repository.existe(hql);
            return resultado;
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return false;
    }

    /**
     * Doubles every single quote so the value cannot end the quoted HQL literal, e.g. O'X becomes
     * O''X. A null input returns null, which the string concatenation in the callers turns into
     * the text null.
     */
    private static String literalHql(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Deletes the signature rows tied to this remittance's chave through the repository, passing
     * the fixed argument 4. It returns true only when at least one row was removed. An
     * SQLException is recorded and gives false.
     */
    public boolean apagaAssinaturaGestor(InfoRemessa ir) {
        boolean resultado;
        em = new SicapFactory().getEntityManager();
        InfoRemessaRepository repository = new InfoRemessaRepository(em);

        try {
            int n = repository.deleteAdmAssinatura(ir.getChave(), 4);
            resultado = (0 < n);
            return resultado;
        } catch (SQLException e) {
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return false;
    }

    @Override
    public InfoRemessa incluir(InfoRemessa dEntity) {
        try {
            em = new SicapFactory().getEntityManager();
            InfoRemessaRepository repository = new InfoRemessaRepository(em);


            // The generation date is taken from the current time and stored as a java.sql.Date.
            Date dataGeracao = new Date(new java.util.Date().getTime());
            dEntity.setDataGeracao(dataGeracao);
            // The key is the bimester, then "tce/to", then the exercise. For example, bimestre 3
            // and exercicio 5 give "3tce/to5". The unit id is not part of the key.
            dEntity.setChave(dEntity.getBimestre() + "tce/to" + dEntity.getExercicio());
            
            dEntity.setStatus(true);
            
            // Only in modoDescarga does the record get a new AdmAutenticacao built from its unit,
            // bimester and exercise.
            if (SicapFactory.isModoDescarga()) {
                dEntity.setAdmAutenticacao(new AdmAutenticacao(dEntity.getIdUnidadeGestora(), dEntity.getBimestre(), dEntity.getExercicio()));
                if (dEntity.getAdmAutenticacao() == null) {
                    em.getTransaction().rollback();
                    return null;
                }
            }
            setEntity(dEntity);
            // The instance returned by salvar replaces the current entity, so the caller gets the
            // saved object.
            setEntity(repository.salvar(getEntity()));
        } catch (ValidationException e) {
            e.printStackTrace();
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            // Rebuilds the repository's own message list when it has entries. Otherwise it falls
            // back to one message made from the exception text.
            if (e.lista.size() > 0) {
                Mensagem.reconstruirListaMensagens(listaErros, e.lista);
            } else {
                listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            }
        } catch (ApplicationException e) {
            e.printStackTrace();
            em.getTransaction().rollback();
            // After this, getEntity() builds a fresh empty InfoRemessa. Both the message source on
            // the next line and the value returned come from that blank object, not from null.
            setEntity(null);
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
        }
        return getEntity();
    }

    @Override
    public InfoRemessa alterar(DefaultEntity dEntity) {
        return null;
    }

    @Override
    public InfoRemessa remover(DefaultEntity dEntity) {
        return null;
    }

    /**
     * Creates an empty InfoRemessa on demand and never returns null. The error handlers in this
     * class rely on that when they call getEntity().getClass().
     */
    @Override
    public InfoRemessa getEntity() {
        if (entity == null) {
            entity = new InfoRemessa();
        }
        return entity;
    }

    @Override
    public void setEntity(InfoRemessa entity) {
        this.entity = entity;
    }

    /**
     * Delegates the lookup to InfoRemessaRepository.buscar. On ApplicationException it records the
     * error and returns null, so null can mean either "not found" or "failed".
     */
    @Override
    public InfoRemessa busca(InfoRemessa entity) {
        em = new SicapFactory().getEntityManager();
        InfoRemessaRepository repository = new InfoRemessaRepository(em);
        try {
            return repository.buscar(entity);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return null;
        }
    }
    
    /**
     * Like busca(entity), but passes the ativa flag through to the repository, which decides how
     * the flag filters the search.
     */
    public InfoRemessa busca(InfoRemessa entity, boolean ativa) {
        em = new SicapFactory().getEntityManager();
        InfoRemessaRepository repository = new InfoRemessaRepository(em);
        try {
            return repository.buscar(entity, ativa);
        } catch (ApplicationException e) {
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", ""), Mensagem.ERRO, e.getMessage()));
            return null;
        }
    }

    @Override
    public InfoRemessa incluir(DefaultEntity dEntity) {
        return null;
    }

    /**
     * In its own transaction, sets status to 0 on every active InfoRemessa whose linked
     * AdmAutenticacao has tipo 'Envio', for the unit and exercise of the given autenticacao. On
     * success it commits, writes the changed-row count to the "logFila" log and returns true. Any
     * Exception is caught, rolled back and turned into false, so the declared ApplicationException
     * does not come from this body.
     */
    public boolean inativarRemessasDeEnvio(AdmAutenticacao autenticacao) throws ApplicationException {
        em = new SicapFactory().getEntityManager();
        try {
            em.getTransaction().begin();
            String sql = " update InfoRemessa set status = 0  "
                    + "from  InfoRemessa i  "
                    + "join AdmAutenticacao au on au.id = i.idAutenticacao  "
                    + "where   au.tipo = 'Envio' "
                    + "and i.status =1 and   i.idUnidadeGestora =  ?1 and i.exercicio = " + autenticacao.getExercicio() + " ";

            // The unit id is bound as parameter ?1 after being converted to a String. The exercise
            // is concatenated into the SQL as a number.
            int qtd = em.createNativeQuery(sql)
                    .setParameter(1, String.valueOf(autenticacao.getUnidadeGestora().getId()))
                    .executeUpdate();
            em.getTransaction().commit();

            Geral.salvarLogFila("logFila", " InfoRemessas Alteradas:" + qtd);
            return true;

        } catch (Exception e) {
            em.getTransaction().rollback();
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns the repository's list for the given cnpj. On error it returns null and records a
     * message whose source has ".xml" appended, e.g. "InfoRemessa.xml".
     */
    public List<InfoRemessa> listaPor(String cnpj) {
        em = new SicapFactory().getEntityManager();
        InfoRemessaRepository repository = new InfoRemessaRepository(em);
        try {
            return repository.list(cnpj);
        } catch (ApplicationException e) {
            e.printStackTrace();
            listaErros.add(new Mensagem(this.getEntity().getClass().getSimpleName().replace("Controller", "")+".xml", Mensagem.ERRO, e.getMessage()));
            return null;
        }
    }
    

    /**
     * Reads the records through the lerXML of the RemessaContabil's controllerRemessa and keeps
     * only the first one. A null or empty result raises a ValidationException that names the path.
     */
    public InfoRemessa getInfoRemessaXML(RemessaContabil remessaContabil, String caminhoXML) throws ValidationException {

        List<InfoRemessa> lista = remessaContabil.controllerRemessa.lerXML(caminhoXML, new InfoRemessa(), null);
        if (lista != null && lista.size() != 0) {
            return lista.get(0);
        }
        throw new ValidationException(new Mensagem(InfoRemessa.class.getSimpleName(), Mensagem.ERRO, "Aconteceu um erro ao ler o arquivo 'InfoRemessa.xml' em " + caminhoXML));
    }
    
    /**
     * Static twin of the method above. It calls lerXML on a throwaway InfoRemessaController, so it
     * needs no RemessaContabil.
     */
    public static InfoRemessa getInfoRemessaXML(String caminhoXML) throws ValidationException {

        List<InfoRemessa> lista = new  InfoRemessaController().lerXML(caminhoXML, new InfoRemessa(), null);
        if (lista != null && lista.size() != 0) {
            return lista.get(0);
        }
        throw new ValidationException(new Mensagem(InfoRemessa.class.getSimpleName(), Mensagem.ERRO, "Aconteceu um erro ao ler o arquivo 'InfoRemessa.xml' em " + caminhoXML));
    }
    /**
     * Serializes the record with XStream, using the lowercase class name as root alias, into
     * caminhoXML + "/inforemessa.xml" and overwrites any existing file. The XML is generated
     * twice: once for the console and once for the bytes, which use the platform default charset.
     * On any exception it prints the error, shows a modal Swing dialog, deletes the file and
     * returns false.
     */
    public static Boolean alterarXML(String caminhoXML, InfoRemessa infoRemessa) {
        //Gravando com XStream
        XStream xstream = new XStream(new DomDriver());
        xstream.alias(infoRemessa.getClass().getSimpleName().toLowerCase(), infoRemessa.getClass());

        File arquivo = new File(caminhoXML +"/"+ infoRemessa.getClass().getSimpleName().toLowerCase() + ".xml");
        try {
            System.out.println(xstream.toXML(infoRemessa));
            FileOutputStream gravar = new FileOutputStream(arquivo);
            gravar.write(xstream.toXML(infoRemessa).getBytes());
            gravar.close();
        } catch (IOException ex) {
            System.out.println("Erro ao gravar o arquivo: " + arquivo.getAbsolutePath() + "\n" + ex.toString());
            JOptionPane.showMessageDialog(null, "Erro ao gravar o arquivo: " + arquivo.getAbsolutePath() + "\n" + ex.toString(), "Validação", JOptionPane.ERROR_MESSAGE);
            arquivo.delete();
            return false;
        } catch(Exception ex){
            System.out.println("Erro ao gravar o arquivo: " + arquivo.getAbsolutePath() + "\n" + ex.toString());
            JOptionPane.showMessageDialog(null, "Erro ao gravar o arquivo: " + arquivo.getAbsolutePath() + "\n" + ex.toString(), "Validação", JOptionPane.ERROR_MESSAGE);
            arquivo.delete();
            return false;
        }
        return true;
    }

    @Override
    public InfoRemessa incluir(InfoRemessa dEntity, Object controller) {
        return null;
    }

}
