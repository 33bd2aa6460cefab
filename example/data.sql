-- The example's schemes, laid afresh.
DELETE FROM t_pdm_ecoplanprogramorg;
DELETE FROM t_pdm_ecoplanprogram;
INSERT INTO t_pdm_ecoplanprogram VALUES (1, 'S001', 'A', TRUE, '1'), (2, 'S002', 'A', FALSE, '1'),
    (3, 'S003', 'A', TRUE, '1'), (4, 'S004', 'B', TRUE, '0');
INSERT INTO t_pdm_ecoplanprogramorg VALUES (1, 100), (2, 100), (2, 200), (3, 200), (4, 100);
