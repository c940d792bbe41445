/*
 * Spring Boot condition that lets a bean or configuration load only when the server's version
 * number falls inside one of the ranges given on its version annotation. Each range includes min
 * and excludes max, and the first range that fits wins. The order value places it just after the
 * highest-precedence conditions.
 */
package lol.clann.minecraft.springboot.core.condition;

import java.util.StringJoiner;

import lol.clann.minecraft.springboot.api.annotation.condition.ConditionalOnMinecraftVersion;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import org.springframework.boot.autoconfigure.condition.ConditionMessage;
import org.springframework.boot.autoconfigure.condition.ConditionOutcome;
import org.springframework.boot.autoconfigure.condition.SpringBootCondition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.annotation.Order;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.core.type.ClassMetadata;
import org.springframework.core.type.MethodMetadata;

@Order(Ordered.HIGHEST_PRECEDENCE + 39)
public class OnMinecraftVersionCondition extends SpringBootCondition {

	@Override
	public ConditionOutcome getMatchOutcome(ConditionContext context, AnnotatedTypeMetadata metadata) {
		String className = getClassName(metadata);
		// Metadata for the annotation type itself always matches, so only annotated classes or
		// methods are tested.
		if (ConditionalOnMinecraftVersion.class.getName().equals(className)) {
			return ConditionOutcome.match();
		}
		AnnotationAttributes attr = AnnotationAttributes.fromMap(metadata.getAnnotationAttributes(ConditionalOnMinecraftVersion.class.getName()));
		AnnotationAttributes[] ranges = attr.getAnnotationArray("value");
		StringJoiner sj = new StringJoiner(", ");
		for (AnnotationAttributes range: ranges) {
			int min = (Integer)range.getNumber("min");
			int max = (Integer)range.getNumber("max");
			// With min 5 and max 10, version 5 matches and version 10 does not, adding "[5-10]" to
			// the message.
			if (min <= BukkitUtils.getBukkitVersionNumber() && max > BukkitUtils.getBukkitVersionNumber()) {
				// MATCHED
				return ConditionOutcome.match();
			}
			else {
				sj.add("[" + min + "-" + max + "]");
			}
		}
		// The message lists every rejected range; an empty value array gives no match with an
		// empty message.
		return ConditionOutcome.noMatch(ConditionMessage.of(sj.toString()));
	}

	private static String getClassName(AnnotatedTypeMetadata metadata) {
		String className;
		// Any metadata that is not ClassMetadata is cast to MethodMetadata, and its declaring
		// class's name is used.
		if (metadata instanceof ClassMetadata) {
			ClassMetadata classMetadata = ((ClassMetadata)metadata);
			className = classMetadata.getClassName();
		} else {
			MethodMetadata methodMetadata = ((MethodMetadata)metadata);
			className = methodMetadata.getDeclaringClassName();
		}
		return className;
	}
}
