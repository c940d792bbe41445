package relocate.org.objectweb.asm.tree;

import java.util.Map;

import relocate.org.objectweb.asm.MethodVisitor;
import relocate.org.objectweb.asm.Opcodes;

/**
 * A node that represents a MULTIANEWARRAY instruction.
 *
 */
public class MultiANewArrayInsnNode extends AbstractInsnNode {

  /**
   * The array type of this instruction. See {@link relocate.org.objectweb.asm.Type}.
   */
  public String desc;

  /**
   * The number of dimensions of the array to allocate.
   */
  public int dims;

  /**
   * Constructs a new {@link MultiANewArrayInsnNode}.
   *
   * @param descriptor an array type descriptor (see {@link relocate.org.objectweb.asm.Type}).
   * @param numDimensions the number of dimensions of the array to allocate.
   */
  public MultiANewArrayInsnNode(final String descriptor, final int numDimensions) {
    super(Opcodes.MULTIANEWARRAY);
    desc = descriptor;
    dims = numDimensions;
  }

  @Override
  public int getType() {
    return MULTIANEWARRAY_INSN;
  }

  @Override
  public void accept(final MethodVisitor methodVisitor) {
    // The instruction goes out before its annotations so that type annotations attach to it.
    methodVisitor.visitMultiANewArrayInsn(desc, dims);
    acceptAnnotations(methodVisitor);
  }

  @Override
  public AbstractInsnNode clone(final Map<LabelNode, LabelNode> clonedLabels) {
    // No labels are involved, so clonedLabels is ignored. The descriptor and dimension count carry
    // over unchanged.
    return new MultiANewArrayInsnNode(desc, dims).cloneAnnotations(this);
  }
}
