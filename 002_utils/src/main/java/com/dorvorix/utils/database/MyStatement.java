package com.dorvorix.utils.database;

import com.dorvorix.utils.database.params.GenericNamedParam;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is a prepared SQL statement that allows set named parameters.
 * @see PreparedStatement
 * 
 *
 *
 */
public class MyStatement {
    /**
     * Raw SQL with named :params; preparedSql is the same text with each param replaced by ?, and
     * paramNames lists them in order.
     */
    String sql;
    String preparedSql;
    String[] paramNames=new String[0];
    
    public MyStatement(String _sql) {
		super();
		this.sql = _sql;
		this.parseSQL();
	}
    
    /**
     * Scans the SQL once; quoted strings and comments are copied as they are, so a colon inside
     * them is not taken as a parameter.
     */
    public void parseSQL() {
		ArrayList tempParams=new ArrayList();
		int last=0;
		StringBuffer buffer=new StringBuffer();
		for(int i=0;i<this.sql.length();i++){
			if (this.sql.charAt(i)=='"'){
				if ((last=this.sql.indexOf('"',i+1))==-1){
					throw new RuntimeException("Wrong sql double quote not ended");
				}
				buffer.append(this.sql.substring(i, last+1));
				i=last;
			}else if (this.sql.charAt(i)=='\''){
				// doubled single quotes inside a literal are escapes, skip them
				for(last=i+1;last<this.sql.length();last+=2){
					if ((last=this.sql.indexOf('\'', last))==-1){
						throw new RuntimeException("Wrong sql sigle quote not ended");
					}
					if(last+1>=this.sql.length() || this.sql.charAt(last+1)!='\'' ){
						buffer.append(this.sql.substring(i, last+1));
						i=last;
						break;
					}
				}
			}else if (this.sql.charAt(i)=='-'){
				if (i+1<this.sql.length() && this.sql.charAt(i+1)=='-'){
					if ((last=this.sql.indexOf('\n', i))==-1){
						buffer.append(this.sql.substring(i, this.sql.length()));
						i=this.sql.length();
					}else{
						buffer.append(this.sql.substring(i, last+1));
						i=last;
					}
				}else{
					buffer.append("-");
				}
			}else if (this.sql.charAt(i)=='/'){
				if (i+1<this.sql.length() && this.sql.charAt(i+1)=='*'){
					if ((last=this.sql.indexOf("*/", i))==-1){
						buffer.append(this.sql.substring(i, this.sql.length()));
						i=this.sql.length();
					}else{
						buffer.append(this.sql.substring(i, last+1));
						i=last;
					}
				}else{
					buffer.append("/");
				}
			}else if (this.sql.charAt(i)==':'){
				last=this.findFirstNonSymbol(i+1);
				String paramName=this.sql.substring(i+1, last);
				// A lone colon with no name characters after it is kept as a literal colon.
				if (paramName.trim().length()==0){
					buffer.append(":");
				}else{
					buffer.append("?");
					// Names are upper-cased, so param map keys must be upper case; a name used
					// twice becomes two ? positions.
					tempParams.add(paramName.toUpperCase());
				}
				i=last-1;
			}else{
				buffer.append(this.sql.charAt(i));
			}
		}
		this.preparedSql=buffer.toString();
		Object[] tempObjs = tempParams.toArray();
		this.paramNames=new String[tempParams.size()];
		System.arraycopy(tempObjs, 0, this.paramNames, 0, this.paramNames.length);
		
		System.out.println("START"+buffer+"END");
	}
    /**
     * Returns the index just after the run of letters, digits and underscores, or the SQL length
     * at the end of the text.
     */
    public int findFirstNonSymbol(int begin) {
		for(int last=begin;last<sql.length();last++){
			if("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890_".indexOf(sql.charAt(last))==-1){
				return last;
			}
		}
		return sql.length();
	}
    
	public PreparedStatement createStatement(Connection conn,HashMap paramList) throws SQLException{
		PreparedStatement stat=conn.prepareStatement(this.preparedSql);
		for(int i=0;i<paramNames.length;i++){
			// Looked up by upper-cased name; a missing entry throws RuntimeException while the new
			// statement is still open.
			GenericNamedParam param = (GenericNamedParam)paramList.get(paramNames[i]);
			if (param == null){
				throw new RuntimeException("Named Parametr not defined: "+paramNames[i]);
			}
			param.prepairStatement(stat,i+1);
		}
		return stat;
	}
	public CallableStatement createCallableStatement(Connection conn, HashMap paramList) throws SQLException{
		CallableStatement stat=conn.prepareCall(this.preparedSql);
		for(int i=0;i<paramNames.length;i++){
			GenericNamedParam param = (GenericNamedParam)paramList.get(paramNames[i]);
			if (param == null){
				throw new RuntimeException("Named Parametr not defined: "+paramNames[i]);
			}
			param.prepairStatement(stat,i+1);		
		}

		// Output registration runs as a second pass after every input is bound, for the same
		// positions.
		for(int i=0;i<paramNames.length;i++){
			GenericNamedParam param = (GenericNamedParam)paramList.get(paramNames[i]);
			if (param == null){
				throw new RuntimeException("Named Parametr not defined: "+paramNames[i]);
			}
			if (param.isReturnValue()){
				param.registerParam(stat,i+1);		
			}
		}
		return stat;
		
	}

	/**
	 * Collects only the parameters flagged as return values, keyed by their upper-cased names.
	 */
	public MyRow getCalledValues(CallableStatement stat,HashMap paramList) throws SQLException {
		MyRow row=new MyRow();
		for(int i=0;i<paramNames.length;i++){
			GenericNamedParam param = (GenericNamedParam)paramList.get(paramNames[i]);
			if (param == null){
				throw new RuntimeException("Named Parametr not defined: "+paramNames[i]);
			}

			if (param.isReturnValue()){
				row.put(param.getName().toUpperCase(), param.getValue(stat,i+1));		
			}
		}
		return row;
	}
	

}
