/*
 * JPA entity for an accounting-plan account identified by idContaContabil, which is indexed. It
 * holds a title of up to 4000 characters, several public descriptive fields and a level. It keeps
 * its own exercicio field and overrides the inherited accessors to use that field, so the year
 * read from an instance comes from this class's field and not from the parent. The raiz flag is
 * transient and starts as false.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Transient;

import org.eclipse.persistence.annotations.Index;

@Entity         
@Index(
    name = "idContaContabil_INDEX",
    columnNames = {"idContaContabil"}      
)
public class ContaContabil extends DefaultEntity {

	private static final long serialVersionUID = -2142026717709071170L; 
	private String idContaContabil;
	@Column(length = 4000) 
	private String titulo;
	private String rpps;
	// These four fields are public, so they can be changed without going through their setters.
	public String naturezaSaldo;
	public String escrituracao;
	public String naturezaInformacao;
	public String indicadorSuperavitFinanceiro;
	private Integer nivel;
	// Not persisted: an instance loaded from storage reads false until setRaiz is called.
	@Transient
	private boolean raiz = false;
	private int exercicio;

	public String getIdContaContabil() {
		return idContaContabil;
	}

	public void setIdContaContabil(String idContaContabil) {
		this.idContaContabil = idContaContabil;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getRpps() {
		return rpps;
	}

	public void setRpps(String rpps) {
		this.rpps = rpps;
	}

	public String getNaturezaSaldo() {
		return naturezaSaldo;
	}

	public void setNaturezaSaldo(String naturezaSaldo) {
		this.naturezaSaldo = naturezaSaldo;
	}

	public String getEscrituracao() {
		return escrituracao;
	}

	public void setEscrituracao(String escrituracao) {
		this.escrituracao = escrituracao;
	}

	public String getNaturezaInformacao() {
		return naturezaInformacao;
	}

	public void setNaturezaInformacao(String naturezaInformacao) {
		this.naturezaInformacao = naturezaInformacao;
	}

	public String getIndicadorSuperavitFinanceiro() {
		return indicadorSuperavitFinanceiro;
	}

	public void setIndicadorSuperavitFinanceiro(String indicadorSuperavitFinanceiro) {
		this.indicadorSuperavitFinanceiro = indicadorSuperavitFinanceiro;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Integer getNivel() {
		return nivel;
	}

	public void setNivel(Integer nivel) {
		this.nivel = nivel;
	}

	public boolean isRaiz() {
		return raiz;
	}

	public void setRaiz(boolean raiz) {
		this.raiz = raiz;
	}

	// Reads this class's own int field, so an exercicio that was never set reads as 0.
	@Override
	public int getExercicio() { 
		return exercicio;
	}

	@Override
	public void setExercicio(int exercicio) {
		this.exercicio = exercicio;
	}
}
