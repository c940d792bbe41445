/*
 * Walks outward from a start block through neighbouring blocks that pass a predicate, either
 * handing each accepted block to a consumer or checking whether the accepted region contains a
 * loop. Both walks share the pending stack and its mirror set; push and pop work at the head, so
 * blocks are expanded depth-first. Each call keeps its own walked and invalid sets, and each
 * location key is given the block it stands for once that block passes the test.
 */
package lol.clann.minecraft.springboot.api.bukkit.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import lol.clann.minecraft.springboot.api.bukkit.constant.BlockDirection;

import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * 方块扩散。
 */
public class BlockWalker {
    
    /**
     * Used as a stack, and pendingSet mirrors it so the same location is never queued twice at
     * once.
     */
    private LinkedList<ImmutableLocation> pending = new LinkedList<>();
    private Set<ImmutableLocation> pendingSet = new HashSet<>();
    private World world;
    private int x;
    private int y;
    private int z;
    private Predicate<Block> test;
    
    private BlockWalker(World world, int x, int y, int z, Predicate<Block> test) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.test = test;
    }
    
    public static BlockWalker create(World world, int x, int y, int z, Predicate<Block> test) {
        return new BlockWalker(world, x, y, z, test);
    }
    
    /**
     * 判断从当前入口开始扩散下去是否会出现回路
     */
    public boolean hasCircular() {
        // Every location here is a LinkedLocation whose level is one more than the location it was
        // reached from, starting at 0. A start block that fails the test means no loop.
        LinkedLocation initLoc = new LinkedLocation(x, y, z);
        Block block = world.getBlockAt(initLoc.x, initLoc.y, initLoc.z);
        if (!test.test(block)) {
            return false;
        }
        
        Map<ImmutableLocation, ImmutableLocation> walked = new HashMap<>();
        Set<ImmutableLocation> invalid = new HashSet<>();
        
        initLoc.setBlock(block);
        pending(initLoc);
        walked.put(initLoc, initLoc);
        
        while (!pending.isEmpty()) {
            LinkedLocation next = (LinkedLocation) next();
            
            // Counts already walked neighbours with a lower level, and a second such neighbour
            // closes a loop. For a 2x2 ring A, B, C, D with C expanded first: A is level 0, B and
            // C are level 1, and D is reached from C at level 2. D then sees both C and B below
            // it, so smaller reaches 2 and the method returns true. In a straight line no block
            // has two lower neighbours.
            int smaller = 0;
            
            for (BlockDirection value : BlockDirection.values()) {
                ImmutableLocation relativeLoc = next.getRelative(value);
                ImmutableLocation exist = walked.get(relativeLoc);
                if (exist != null) {
                    // The cast holds because walked only receives LinkedLocation values in this
                    // method.
                    if (((LinkedLocation) exist).level < next.level) {
                        smaller++;
                    }
                    if (smaller > 1) {
                        return true;
                    }
                } else if (!invalid.contains(relativeLoc)) {
                    Block relativeBlock = next.getBlock().getRelative(value.blockFace);
                    if (!test.test(relativeBlock)) {
                        invalid.add(relativeLoc);
                    } else {
                        relativeLoc.setBlock(relativeBlock);
                        walked.put(relativeLoc, relativeLoc);
                        pending(relativeLoc);
                    }
                }
            }
        }
        
        return false;
    }
    
    public List<Block> walk() {
        List<Block> list = new ArrayList<>();
        walk(list::add);
        return list;
    }
    
    /**
     * Reports the start block first, then each newly accepted neighbour exactly once, at the
     * moment it is found rather than when it is expanded.
     */
    public void walk(Consumer<Block> consumer) {
        ImmutableLocation initLoc = new ImmutableLocation(x, y, z);
        Block block = world.getBlockAt(initLoc.x, initLoc.y, initLoc.z);
        if (!test.test(block)) {
            return;
        }
        
        initLoc.setBlock(block);
        pending(initLoc);
        // walked and invalid are local, so repeated calls revisit everything and run the predicate
        // again.
        Set<ImmutableLocation> walked = new HashSet<>();
        Set<ImmutableLocation> invalid = new HashSet<>();
        
        walked.add(initLoc);
        consumer.accept(block);
        while (!pending.isEmpty()) {
            ImmutableLocation next = next();
            
            for (BlockDirection value : BlockDirection.values()) {
                ImmutableLocation relativeLoc = next.getRelative(value);
                if (!walked.contains(relativeLoc) && !invalid.contains(relativeLoc)) {
                    // The key comes from the direction's offsets, while the block is fetched from
                    // the parent block through the direction's blockFace.
                    Block relativeBlock = next.getBlock().getRelative(value.blockFace);
                    if (!test.test(relativeBlock)) {
                        invalid.add(relativeLoc);
                    } else {
                        relativeLoc.setBlock(relativeBlock);
                        walked.add(relativeLoc);
                        consumer.accept(relativeBlock);
                        pending(relativeLoc);
                    }
                }
            }
        }
    }
    
    /**
     * Needed before reuse after hasCircular returns true, because that early return leaves
     * locations queued.
     */
    public void reset() {
        pending.clear();
        pendingSet.clear();
    }
    
    /**
     * Pops the most recent entry and drops it from pendingSet so it can be queued again later.
     */
    private ImmutableLocation next() {
        ImmutableLocation next = pending.pop();
        pendingSet.remove(next);
        return next;
    }
    
    private void pending(ImmutableLocation loc) {
        if (pendingSet.add(loc)) {
            pending.push(loc);
        }
    }
    
    private void pending(int x, int y, int z) {
        ImmutableLocation loc = new ImmutableLocation(x, y, z);
        if (pendingSet.add(loc)) {
            pending.push(loc);
        }
    }
    
    /**
     * Only the coordinates and the exact class decide equality and hashing; the block is ignored.
     * A freshly built neighbour key therefore finds the stored entry, but it never equals a
     * LinkedLocation.
     */
    private static class ImmutableLocation {
        public final int x;
        public final int y;
        public final int z;
        public Block block;
        
        public ImmutableLocation(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
        
        public Block getBlock() {
            return block;
        }
        
        public void setBlock(Block block) {
            this.block = block;
        }
        
        public ImmutableLocation getRelative(BlockDirection direction) {
            return new ImmutableLocation(x + direction.offsetX, y + direction.offsetY,
                                         z + direction.offsetZ);
        }
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ImmutableLocation that = (ImmutableLocation) o;
            return x == that.x && y == that.y && z == that.z;
        }
        
        @Override
        public int hashCode() {
            return Objects.hash(x, y, z);
        }
    }
    
    /**
     * level is ignored by equality, so the first level recorded for a coordinate is the one kept.
     */
    private static class LinkedLocation extends ImmutableLocation {
        public int level;
        
        public LinkedLocation(int x, int y, int z) {
            super(x, y, z);
        }
        
        @Override
        public LinkedLocation getRelative(BlockDirection direction) {
            LinkedLocation l =
                    new LinkedLocation(x + direction.offsetX, y + direction.offsetY,
                                       z + direction.offsetZ);
            l.level = level + 1;
            return l;
        }
    }
}
