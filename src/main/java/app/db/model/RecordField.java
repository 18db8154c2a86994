/*
 * Runtime annotation that gives a record class its classID and gives each field a column name and
 * type. Because it is @Inherited, a class-level use carries over to subclasses.
 */
package app.db.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)   
@Target({ElementType.TYPE, ElementType.FIELD}) 
@Inherited  
public @interface RecordField {
	
	public enum ColumnType {
		
		Bool,
		Short,
		Int,
		Long,
		Float,
		Double,
		String,
		Array,
		Object
	}
	
	String name() default "";
	
	ColumnType type() default ColumnType.Object;
	
	String classID() default "";
	
}
