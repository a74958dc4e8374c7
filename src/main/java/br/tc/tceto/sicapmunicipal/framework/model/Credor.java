/*
 * JPA entity for a creditor of a remessa, with address, registration and country data, stored with
 * the unit and period fields inherited from DefaultEntity. The database index on idCredor serves
 * lookups by that code. The four-argument constructor builds the key object those lookups use, and
 * listaPais is a shared constant for checking the pais code.
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.sql.Date;

import org.eclipse.persistence.annotations.Index;

/**
 * Credor (pessoa física ou jurídica) de uma remessa, identificado por idCredor (CPF, CNPJ ou
 * documento estrangeiro). Empenho, Liquidacao e DividaConsolidada o referenciam pela coluna
 * idCredor.
 */
@Entity
@Index(name = "idCredor_INDEX", columnNames = { "idCredor" })
public class Credor extends DefaultEntity {

	private static final long serialVersionUID = -7329352734136088509L;

	/**
	 * Códigos ISO 3166-1 alfa-3 aceitos no campo pais (regra CRD2).
	 */
	public static final String[] listaPais = {
		"ABW", "AFG", "AGO", "AIA", "ALA", "ALB", "AND", "ARE", "ARG", "ARM", "ASM", "ATA", "ATF", "ATG",
		"AUS", "AUT", "AZE", "BDI", "BEL", "BEN", "BES", "BFA", "BGD", "BGR", "BHR", "BHS", "BIH", "BLM",
		"BLR", "BLZ", "BMU", "BOL", "BRA", "BRB", "BRN", "BTN", "BVT", "BWA", "CAF", "CAN", "CCK", "CHE",
		"CHL", "CHN", "CIV", "CMR", "COD", "COG", "COK", "COL", "COM", "CPV", "CRI", "CUB", "CUW", "CXR",
		"CYM", "CYP", "CZE", "DEU", "DJI", "DMA", "DNK", "DOM", "DZA", "ECU", "EGY", "ERI", "ESH", "ESP",
		"EST", "ETH", "FIN", "FJI", "FLK", "FRA", "FRO", "FSM", "GAB", "GBR", "GEO", "GGY", "GHA", "GIB",
		"GIN", "GLP", "GMB", "GNB", "GNQ", "GRC", "GRD", "GRL", "GTM", "GUF", "GUM", "GUY", "HKG", "HMD",
		"HND", "HRV", "HTI", "HUN", "IDN", "IMN", "IND", "IOT", "IRL", "IRN", "IRQ", "ISL", "ISR", "ITA",
		"JAM", "JEY", "JOR", "JPN", "KAZ", "KEN", "KGZ", "KHM", "KIR", "KNA", "KOR", "KWT", "LAO", "LBN",
		"LBR", "LBY", "LCA", "LIE", "LKA", "LSO", "LTU", "LUX", "LVA", "MAC", "MAF", "MAR", "MCO", "MDA",
		"MDG", "MDV", "MEX", "MHL", "MKD", "MLI", "MLT", "MMR", "MNE", "MNG", "MNP", "MOZ", "MRT", "MSR",
		"MTQ", "MUS", "MWI", "MYS", "MYT", "NAM", "NCL", "NER", "NFK", "NGA", "NIC", "NIU", "NLD", "NOR",
		"NPL", "NRU", "NZL", "OMN", "PAK", "PAN", "PCN", "PER", "PHL", "PLW", "PNG", "POL", "PRI", "PRK",
		"PRT", "PRY", "PSE", "PYF", "QAT", "REU", "ROU", "RUS", "RWA", "SAU", "SDN", "SEN", "SGP", "SGS",
		"SHN", "SJM", "SLB", "SLE", "SLV", "SMR", "SOM", "SPM", "SRB", "SSD", "STP", "SUR", "SVK", "SVN",
		"SWE", "SWZ", "SXM", "SYC", "SYR", "TCA", "TCD", "TGO", "THA", "TJK", "TKL", "TKM", "TLS", "TON",
		"TTO", "TUN", "TUR", "TUV", "TWN", "TZA", "UGA", "UKR", "UMI", "URY", "USA", "UZB", "VAT", "VCT",
		"VEN", "VGB", "VIR", "VNM", "VUT", "WLF", "WSM", "YEM", "ZAF", "ZMB", "ZWE"
	};

	// Up to 30 characters, enough for a CPF, a CNPJ or a longer foreign document number.
	@Column(length = 30)
	private String idCredor;
	private Date data;
	@Column(length = 100)
	private String nome;
	@Column(length = 15)
	private String inscricaoEstadual;
	@Column(length = 15)
	private String inscricaoMunicipal;
	@Column(length = 100)
	private String endereco;
	@Column(length = 50)
	private String cidade;
	// Two-letter state code.
	@Column(length = 2)
	private String uf;
	// Eight characters, which fits a CEP without the hyphen; a CEP written with the hyphen would
	// not fit.
	@Column(length = 8)
	private String cep;
	@Column(length = 14)
	private String fone;
	@Column(length = 14)
	private String fax;
	@Column(length = 20)
	private String numeroRegistro;
	// Three characters, the width of each code in listaPais. That list holds only uppercase codes
	// in alphabetical order, so an exact comparison rejects lowercase input.
	@Column(length = 3)
	private String pais;
	// A single character.
	@Column(length = 1)
	private String tipo;

	// No-argument constructor needed by JPA; every field starts null.
	public Credor() {

	}

	// Lookup key form used by the String setters of Empenho, Liquidacao and DividaConsolidada; the
	// remessa key is looked up from the unit, bimestre and exercicio.
	public Credor(String idUnidadeGestora, int bimestre, int exercicio, String idCredor) {
		// bimestre comes before exercicio in the argument list. chave is cleared and the other
		// fields, such as nome, stay null, so the object serves only as a lookup key.
		this.setIdUnidadeGestora(idUnidadeGestora);
		this.setBimestre(bimestre);
		this.setExercicio(exercicio);
		this.setChave(null);
		this.idCredor = idCredor;
	}

	public String getIdCredor() {
		return idCredor;
	}

	public void setIdCredor(String idCredor) {
		this.idCredor = idCredor;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getNumeroRegistro() {
		return numeroRegistro;
	}

	public void setNumeroRegistro(String numeroRegistro) {
		this.numeroRegistro = numeroRegistro;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
