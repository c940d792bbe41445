package lol.clann.minecraft.springboot.api.spi.mybatis;

import org.apache.ibatis.type.TypeHandler;

/**
 * A MyBatis TypeHandler that also reports, through getHandledClass, the Java class it handles.
 */
public interface TypeHandlerProvider<T> extends TypeHandler<T> {

    Class<T> getHandledClass();
}
