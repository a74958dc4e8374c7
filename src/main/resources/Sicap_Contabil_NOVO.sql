-- Banco central (Sicap_Contabil_NOVO) feito por um H2 em modo MSSQLServer no lugar do SQL Server:
--   jdbc:h2:<pasta>/Sicap_Contabil_NOVO;MODE=MSSQLServer;INIT=RUNSCRIPT FROM 'classpath:Sicap_Contabil_NOVO.sql'
-- As tabelas das entidades o EclipseLink cria; aqui fica o que só o SQL nativo cita.

-- Assinaturas da remessa (InfoRemessaRepository)
CREATE TABLE IF NOT EXISTS AdmAssinatura (
	idassinatura INT NOT NULL,
	chave VARCHAR(255) NOT NULL,
	idcargo INT NOT NULL
);

-- O EclipseLink lê a chave gerada com CALL IDENTITY(), função que o H2 só tem no modo LEGACY;
-- no modo MSSQLServer ela é a SCOPE_IDENTITY() do SQL Server.
CREATE ALIAS IF NOT EXISTS IDENTITY AS $$
long identity(Connection conexao) throws SQLException {
	ResultSet rs = conexao.createStatement().executeQuery("SELECT SCOPE_IDENTITY()");
	rs.next();
	return rs.getLong(1);
}
$$;
