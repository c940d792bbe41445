/*
 * Lets MyBatis read and write Bukkit ItemStack values as text columns. A stack is converted to its
 * NBT compound and serialised to JSON on write. On read, the JSON is parsed back into the runtime
 * NBT compound class and rebuilt into a stack. Empty stacks are stored as SQL NULL, and a NULL or
 * empty column reads back as null, so the two cases cannot be told apart after a round trip. The
 * class is published as a TypeHandlerProvider through AutoService.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl.typehandler;

import com.google.auto.service.AutoService;
import com.norvanor.utils.json.JsonUtils;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.spi.mybatis.TypeHandlerProvider;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;

import org.apache.ibatis.type.JdbcType;
import org.bukkit.inventory.ItemStack;
import org.springframework.beans.factory.annotation.Autowired;

@AutoService(TypeHandlerProvider.class)
public class ItemStackTypeHandler implements TypeHandlerProvider<ItemStack>{
	@Autowired
	private ItemStackUtils itemStackUtils;
	
	@Override
	public Class<ItemStack> getHandledClass() {
		return ItemStack.class;
	}
	
	@Override
	public void setParameter(PreparedStatement preparedStatement, int i, ItemStack itemStack, JdbcType jdbcType)throws SQLException {
		if(itemStackUtils.isEmpty(itemStack)) {
			// Passing null to setString writes SQL NULL for an empty stack, instead of JSON for an
			// empty compound.
			preparedStatement.setString(i, null);
			return;
		}
		// The stack is converted to an NBT compound first, and that compound is what gets
		// serialised, so the column holds the item's NBT as JSON.
		String json = JsonUtils.writeValueAsString(itemStackUtils.toNBTTagCompound(itemStack));
		preparedStatement.setString(i, json);
	}
	
	@Override
	public ItemStack getResult(ResultSet resultSet, String columnName) throws SQLException {
		String json = resultSet.getString(columnName);
		if(json == null||json.isEmpty()) {
			return null;
		}
		// The target class comes from NMSClasses at runtime, so the JSON is parsed into the
		// server's own NBT compound type before the stack is rebuilt.
		Object tag = JsonUtils.readValue(json, NMSClasses.getNBTTagCompound());
		return itemStackUtils.fromNBTTagCompound(tag);
	}
	@Override
	public ItemStack getResult(ResultSet resultSet, int i) throws SQLException {
		// Same decoding as the column-name overload, reading by column index.
		String json = resultSet.getString(i);
		if(json == null||json.isEmpty()) {
			return null;
		}
		Object tag = JsonUtils.readValue(json, NMSClasses.getNBTTagCompound());
		return itemStackUtils.fromNBTTagCompound(tag);
	}

	@Override
	public ItemStack getResult(CallableStatement callableStatement, int i) throws SQLException {
		// Same decoding again, for values returned by a stored procedure call.
		String json = callableStatement.getString(i);
		if(json == null||json.isEmpty()) {
			return null;
		}
		Object tag = JsonUtils.readValue(json, NMSClasses.getNBTTagCompound());
		return itemStackUtils.fromNBTTagCompound(tag);
	}

}
